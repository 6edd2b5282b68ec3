/*
 * Static helpers that keep the list of purchase notifications waiting to be sent, stored through
 * the SerializeUtils singleton. doPaySucc records a purchase with a failure count of 0. The
 * doNotifySucc overloads drop records once they are delivered. doNotifyFailed counts failures and
 * calls the callback once a record reaches 3. Every method edits the list object held in memory by
 * SerializeUtils and then rewrites the whole file, so edits show up in memory even before the
 * save.
 */
package com.gm88.thirdskeleton.utils;

import java.util.ArrayList;
import java.util.List;

public class PayInfoOrder {
    private static final String TAG = "PayInfoOrder";

    /**
     * savePayNotify replaces any record with the same non-empty purchaseId and puts the new one
     * first.
     */
    public static void doPaySucc(int responseCode, String purchaseData, String dataSignature, String purchaseId, String notifyUrl) {
        PayNotifyBean paylog = new PayNotifyBean();
        paylog.setResponseCode(responseCode);
        paylog.setPurchaseData(purchaseData);
        paylog.setDataSignature(dataSignature);
        paylog.setPurchaseId(purchaseId);
        paylog.setNotifyUrl(notifyUrl);
        paylog.setNotify_code(0);

        SerializeUtils.getInstance().savePayNotify(paylog);

    }

    public static List<PayNotifyBean> doGetNotifyFailed() {

        return SerializeUtils.getInstance().getPayNotifyList();

    }

    /**
     * Only the last record that matches both purchaseData and signature is removed; the list is
     * rewritten even when nothing matched.
     */
    public static void doNotifySucc(String purchaseData, String dataSignature) {
        List<PayNotifyBean> list = doGetNotifyFailed();
        int index = doGetPayInfo(list, purchaseData, dataSignature);
        if (index != -1) {
            list.remove(index);
        }
        SerializeUtils.getInstance().savePayNotifyListToFile(list);
    }

    public static void doDeleteAll(){
        SerializeUtils.getInstance().deleteFile();
    }

    /**
     * Keeps the records whose purchaseId is absent from sellListDatas; retainAll trims the shared
     * in-memory list itself, so the cache and the file stay in step.
     */
    public static void doNotifySucc(List<String> sellListDatas) {
        List<PayNotifyBean> list = doGetNotifyFailed();
        List<PayNotifyBean> newList = new ArrayList<>();
        for (PayNotifyBean bean : list) {
            if (!sellListDatas.contains(bean.getPurchaseId())) {
                newList.add(bean);
            }
        }
        list.retainAll(newList);
        SerializeUtils.getInstance().savePayNotifyListToFile(list);
    }

    /**
     * At 3 or more failures the callback fires and the record is left as it is. Below 3 the count
     * goes up and the record moves to the end of the list. For example, a count of 2 becomes 3,
     * and the next failure calls enough().
     */
    public static void doNotifyFailed(String purchaseData, String dataSignature, NotifyFaiedCallback callbakc) {
        List<PayNotifyBean> list = doGetNotifyFailed();
        int index = doGetPayInfo(list, purchaseData, dataSignature);
        if (index != -1) {
            int notifyCode = list.get(index).getNotify_code();
            if (notifyCode >= 3) {
                callbakc.enough();
            } else {
                PayNotifyBean bean = list.get(index);
                notifyCode++;
                bean.setNotify_code(notifyCode);
                list.remove(index);
                list.add(bean);
            }
        }
        SerializeUtils.getInstance().savePayNotifyListToFile(list);
    }

    private static int doGetPayInfo(List<PayNotifyBean> list, String purchaseData, String dataSignature) {
        // Scans from the end, so the last match wins; returns -1 when there is none.
        for (int i = list.size() - 1; i >= 0; i--) {
            PayNotifyBean b = list.get(i);
            String d = b.getPurchaseData();
            String s = b.getDataSignature();
            if (d.equals(purchaseData) && s.equals(dataSignature)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first record with this purchaseId, or -1; purchaseId must not be
     * null.
     */
    public static int dogetNotifyFailedPosition(String purchaseId) {
        for (int i = 0; i < doGetNotifyFailed().size(); i++) {
            if (purchaseId.equals(doGetNotifyFailed().get(i).getPurchaseId())) {
                return i;
            }
        }
        return -1;
    }

}
