/*
 * Implements the failure-limit callback with an empty enough(), so calling it has no effect.
 */
package com.gm88.thirdskeleton.utils;

public class NotifyFaiedCallback implements INotifyFailedCallback{
    @Override
    public void enough() {

    }
}
