/*
 * Serializable record of one purchase notification: the response code, purchase data and
 * signature, purchase id, target URL, and the count of failed notify attempts. SerializeUtils
 * stores lists of these beans in Java-serialized form, so the field layout and serialVersionUID
 * decide whether stored data can be read back.
 */
package com.gm88.thirdskeleton.utils;

import java.io.Serializable;

public class PayNotifyBean implements Serializable {
    /**
     * Must stay the same, or deserialization of stored lists fails; the reader then returns null
     * and the stored records are treated as absent.
     */
    private static final long serialVersionUID = 2018110101;
    private int responseCode;
    private String purchaseData;
    private String dataSignature;
    private String purchaseId;
    private String notifyUrl;
    private boolean notify;
    /**
     * Failed notify attempts; PayInfoOrder starts it at 0 and stops raising it at 3.
     */
    private int notify_code;


    public String getNotifyUrl() {
        // Falls back to a fixed default URL when none was set.
        if (notifyUrl == null) {
            return "https://m.pay.example/paynotify-notify-0.html";
        }
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getNotify_code() {
        return notify_code;
    }

    public void setNotify_code(int notify_code) {
        this.notify_code = notify_code;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }


    @Override
    public String toString() {
        // Used by SerializeUtils logging; notifyUrl is left out.
        return "PayNotifyBean{" +
                "responseCode=" + responseCode +
                ", purchaseData='" + purchaseData + '\'' +
                ", dataSignature='" + dataSignature + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", notify=" + notify +
                ", notify_code=" + notify_code +
                '}';
    }
}
