/*
 * Splash screen that asks for storage and phone-state permissions, then opens OverSeaGameActivity
 * after a 1.5-second delay and finishes itself. It registers itself with BaseActivity on create
 * and clears that on destroy. Permission requests go through the RequestPermissions singleton and
 * results through RequestPermissionsResultSetApp. When a request returns true, the launch is
 * scheduled at once; otherwise the system's answer arrives in onRequestPermissionsResult, which
 * either schedules the launch or shows a toast, and tapping the image tries again.
 */
package com.gm.xmj.huawei;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gm.xmj.huawei.permission.PermissionUtils;
import com.gm.xmj.huawei.permission.request.IRequestPermissions;
import com.gm.xmj.huawei.permission.request.RequestPermissions;
import com.gm.xmj.huawei.permission.requestresult.IRequestPermissionsResult;
import com.gm.xmj.huawei.permission.requestresult.RequestPermissionsResultSetApp;

public class OverSeaFaceActivity extends BaseActivity {
    ImageView imageView;
    /**
     * Created on the main thread, so it posts to the main looper; keeping the delayed launch on
     * this one handler lets onDestroy cancel it.
     */
    private Handler handler = new Handler();
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();//请求动态权限处理类
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();//请求动态权限结果处理类

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setFaceActivity(this);
       setContentView(R.layout.demo_activity);
        imageView = (ImageView) findViewById(R.id.img_main);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks again; a grant then continues through
                // onRequestPermissionsResult, and permissions already granted go on at once.
                if(!requestPermissions()){
                	

                    return;
                }

                startLogin();
             }
        });

        //调用需要获取权限的之前，需要先获取权限,请求系统动态权限
        if(!requestPermissions()){
            return;
        }

        startLogin();


    }


    /**
     * 闪屏后进入游戏界面
     */
    private void startLogin() {
        //此处设置一个1.5s的延时
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                    Intent intent = new Intent(OverSeaFaceActivity.this, OverSeaGameActivity.class);
                    startActivity(intent);
                    OverSeaFaceActivity.this.finish();


            }
        }, 1500);  //设置的1.5s的延时
    }

    /**
     * 请求动态权限
     */
    private boolean requestPermissions() {
        //请求的时候，一起请求吧所有的权限
        String[] PERMISSION_ALL = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        // All three permissions are asked in one call under PermissionUtils.ResultCode1;
        // onRequestPermissionsResult below does not check the request code.
        return requestPermissions.requestPermissions(this, PERMISSION_ALL, PermissionUtils.ResultCode1);
    }



    /**
     * 处理权限请求结果，授权成功后进入游戏，否则提示用户授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result helper judges the grant arrays; on true, the same delayed launch as in
        // onCreate follows.
        if(requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)){
            startLogin();
        }else{
            // The user can then tap the image to be asked again.
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during the delay opens no game, and is no longer held once it is gone.
        handler.removeCallbacksAndMessages(null);
        setFaceActivity(null);
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
