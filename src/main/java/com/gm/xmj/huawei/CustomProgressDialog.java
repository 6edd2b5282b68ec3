/*
 * Modal loading dialog that shows a percentage on a progress bar and label, with a restart link
 * that calls the DoRestart callback given to the constructor. Its views are bound only in
 * onCreate, so setContent must be called after the dialog has been shown.
 */
package com.gm.xmj.huawei;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义进度条
 */
public class CustomProgressDialog extends Dialog {
  private DoRestart mDoRestart;
  private Context mContext;
  private String mLoadingTip;
  private String oldLoadingTip;
  private ImageView mImageView;
  private int mResid;
  private int count = 0;
  private AnimationDrawable mAnimation;
  private LinearLayout mLoadingLL;
  private TextView mLoadingTv;
  private ProgressBar numberProgressBar;
  private TextView mTvRst;

  public CustomProgressDialog(Context context, DoRestart dm) {
    super(context, R.style.sdk_dialog);
    mContext = context;
    mDoRestart = dm;
    // With outside touches ignored here and Back swallowed in onBackPressed, the dialog stays up
    // until code dismisses it.
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

    @Override
    public void onBackPressed() {
        return;
    }

  /**
   * For 42, the bar gets progress 42 and the label reads "42%".
   */
  public void setContent(int progresslength) {
    numberProgressBar.setProgress(progresslength);
    mLoadingTv.setText(progresslength + "%");
  }

  private void initView() {
    setContentView(R.layout.progress_dialog);
    mLoadingTv = (TextView) findViewById(R.id.loadingTv);
    mLoadingLL = (LinearLayout) findViewById(R.id.progress_dialog_ll);
    numberProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    mTvRst = (TextView) findViewById(R.id.progress_dialog_restart);
    mTvRst.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog stays open; whether to dismiss it is up to the callback.
        mDoRestart.doRes();
      }
    });
  }
}
