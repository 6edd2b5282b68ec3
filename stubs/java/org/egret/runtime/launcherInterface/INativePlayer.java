package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret native player's interface types.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
