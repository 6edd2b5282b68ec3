package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei Mobile Services' task success listener.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
