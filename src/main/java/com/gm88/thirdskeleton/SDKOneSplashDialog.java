/*
 * Shows a full-screen dialog that cannot be cancelled and steps through named drawables. start
 * shows the dialog and the first image. Each showNext then schedules the next one on a Handler,
 * until the index passes the end of the list and the dialog dismisses itself. Subclasses choose
 * the image list through the protected constructor.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Full-screen splash: shows each image for SPLASH_TIME ms, one after the other, then dismisses
 * itself. The images are the app's drawables of the given names.
 */
public class SDKOneSplashDialog extends Dialog {
    private static final int SPLASH_TIME = 1500;

    private final String[] mImages;
    private final ImageView mImageView;
    /**
     * The index of the next image to show. It only grows, so a dialog runs through its list once.
     */
    private int mIndex = 0;

    public SDKOneSplashDialog(Activity activity) {
        this(activity, "gm_splash_one");
    }

    protected SDKOneSplashDialog(Activity activity, String... images) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mImages = images;
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }

    public void start() {
        show();
        // With an empty image list, this first call dismisses the dialog at once.
        showNext();
    }

    private void showNext() {
        if (mIndex >= mImages.length) {
            dismiss();
            return;
        }
        // getIdentifier returns 0 for an unknown name, and setImageResource(0) then clears the
        // image instead of failing.
        mImageView.setImageResource(getContext().getResources().getIdentifier(mImages[mIndex++], "drawable", getContext().getPackageName()));
        // new Handler() binds to the calling thread's Looper, so start must run on a Looper
        // thread. Each image stays 1500 ms, so two images close after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, SPLASH_TIME);
    }
}
