/*
 * Confirmation dialog built from an inflated tips layout with cancel and confirm buttons. Cancel
 * dismisses it, while confirm passes the click to the listener set through setOnListener and
 * leaves dismissing to that listener. It shows untitled and full-screen on a transparent
 * background, and ignores touches outside it.
 */
package com.gm.xmj.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameExitDialog extends Dialog implements  View.OnClickListener{

    private static final String TAG = "com.gm.xmj.huawei.GameExitDialog";
    private Activity activity;
    private TextView cancel_TV;
    private TextView confirm_TV;
    private TextView tips_TV;
    private RelativeLayout close_RL;

    public GameExitDialog(@NonNull Activity activity) {
        super(activity, R.style.gm_dialog);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before content is set, which is why initView runs only
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        // Fully transparent fill, so only the inflated layout's own drawing is visible around its
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gm_login_fast_tips, null, false);
        cancel_TV = (TextView)view.findViewById(R.id.tv_id_card_info_tips_cancel_gm);
        confirm_TV = (TextView)view.findViewById(R.id.tv_id_card_info_tips_confirm_gm);
        tips_TV = (TextView)view.findViewById(R.id.gm_toast_test_info_tips);
        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        setContentView(view);
    }


    @Override
    public void onClick(View v) {
        // Matches by view id; both checks run, but a click matches at most one button.
        if(v.getId() == cancel_TV.getId()){
            dismiss();
        }
        if(v.getId() == confirm_TV.getId()){
            mOnClickListener.onClick(v);
        }
    }


    View.OnClickListener mOnClickListener;

    /**
     * Must be set before confirm is tapped, since confirm calls this listener without dismissing
     * the dialog.
     */
    public void setOnListener(View.OnClickListener listener){
        mOnClickListener = listener;
    }


}
