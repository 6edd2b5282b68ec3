/*
 * Declares the single callback through which the SDK reports results to the game.
 */
package com.gm88.gmcore;

import android.os.Message;

/**
 * Receives the SDK's results: msg.what is the code, msg.obj its data.
 */
public interface GmListener {
    void onCallBack(Message msg);
}
