/*
 * Builds and shows a full-screen dialog holding the activity's splashscreen image, and stores it
 * in the activity's pendingDialog field, where other code can reach it to close it.
 */
package com.velsator.nextasy.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the splash screen drawable full screen until the page has finished loading.
 */
class SplashScreenRunnable implements Runnable
{
    final NextasyCordovaActivity activity;
    private final Context context;
    
    SplashScreenRunnable(NextasyCordovaActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    public void run()
    {
        ImageView splash = new ImageView(context);
        splash.setImageResource(activity.splashscreen);
        // FIT_XY stretches the image over the whole dialog, ignoring its aspect ratio.
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the back key cannot close the splash.
        dialog.setCancelable(false);
        activity.pendingDialog = dialog;
        dialog.show();
    }
}
