package com.huawei.hms.iap.entity;

/**
 * Stand-in for the in-app purchase service's owned-purchases query.
 */
public class OwnedPurchasesReq {

    /**
     * Ignored here; in Huawei's request the price type picks which purchases are returned.
     */
    public void setPriceType(int priceType) {
    }
}
