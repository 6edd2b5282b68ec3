/*
 * Callback that runs when the progress dialog's restart link is tapped.
 */
package com.gm.xmj.huawei;

public interface DoRestart {
  void doRes();
}
