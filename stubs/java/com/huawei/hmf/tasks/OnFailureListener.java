package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei Mobile Services' task failure listener.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
