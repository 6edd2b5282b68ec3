/*
 * Contract for a callback that is told when a notification has failed too often.
 */
package com.gm88.thirdskeleton.utils;

public interface INotifyFailedCallback {
    void enough();
}
