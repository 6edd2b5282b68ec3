/*
 * Holds one purchase request as five strings that the constructor sets once and that are only read
 * afterwards.
 */
package com.gm88.gmcore;

/**
 * One purchase as the game asks for it.
 */
public class SDKPayInfoBean {
    private final String productId;
    private final String productName;
    /**
     * The price stays a string exactly as given, and nothing here parses or checks it.
     */
    private final String productPrice;
    private final String gameReceipts;
    private final String ext;

    /**
     * Any argument may be null, for example when the source map lacks that key.
     */
    public SDKPayInfoBean(String productId, String productName, String productPrice, String gameReceipts, String ext) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.gameReceipts = gameReceipts;
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getGameReceipts() {
        return gameReceipts;
    }

    public String getEXT() {
        return ext;
    }
}
