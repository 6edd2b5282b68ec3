/*
 * Full-screen, transparent-background dialog explaining a missing permission with the given
 * message. The title and button labels come from static text in PermissionUtils. The positive
 * button opens this app's system settings page so the user can grant the permission by hand. The
 * negative button closes the dialog.
 */
package com.gm.xmj.huawei.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gm.xmj.huawei.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PermissionDialog.class.getCanonicalName();

    private String Msg;
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mCommit;
    private TextView mCancel;

    public PermissionDialog(@NonNull Context context, String Msg) {
        super(context, R.style.gm_dialog);
        mContext = context;
        this.Msg = Msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls next, or Android throws when the
        // window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 最大化
        // Touching outside does not close it, so the user must pick a button.
        setCanceledOnTouchOutside(false);// 点击边界不可退出
        getWindow().setBackgroundDrawable(new ColorDrawable(0));// 透明背景
        initView();
    }

    private void initView() {
        // Inflated without a parent and installed as the whole content view at the end of
        // initView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gm_permission_dialog,null);
        mTvTitle = (TextView)view.findViewById(R.id.gm_permission_title);
        mTvMsg = (TextView)view.findViewById(R.id.gm_permission_msg);
        mCommit = (TextView)view.findViewById(R.id.gm_permission_commit);
        mCancel = (TextView)view.findViewById(R.id.gm_permission_cancel);
        mCommit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTvTitle.setText(PermissionUtils.PermissionTipitle);
        mTvMsg.setText(Msg);
        mCommit.setText(PermissionUtils.PermissionDialogPositiveButton);
        mCancel.setText(PermissionUtils.PermissionDialogNegativeButton);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views match no case and do nothing.
        switch (v.getId()){
            case R.id.gm_permission_commit:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI selects this app's entry on the details screen.
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                // NEW_TASK lets the start succeed when mContext is not an Activity; the other
                // flags keep the settings screen out of history and recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
                // The dialog stays open after settings is launched.
                break;
            case R.id.gm_permission_cancel:
                dismiss();
                break;
        }
    }
}
