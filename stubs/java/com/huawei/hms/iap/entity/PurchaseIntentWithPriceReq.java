package com.huawei.hms.iap.entity;

/**
 * Stand-in for the in-app purchase service's priced purchase request.
 */
public class PurchaseIntentWithPriceReq {
    private String productId;
    private String developerPayload;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Setters from here down store nothing; Huawei's request keeps these values for the cashier.
     */
    public void setCurrency(String currency) {
    }

    public void setPriceType(int priceType) {
    }

    public void setSdkChannel(String sdkChannel) {
    }

    public void setProductName(String productName) {
    }

    public void setAmount(String amount) {
    }

    public void setServiceCatalog(String serviceCatalog) {
    }

    public void setCountry(String country) {
    }
}
