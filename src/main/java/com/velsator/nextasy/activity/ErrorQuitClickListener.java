/*
 * Dialog button handler that dismisses the dialog first and then calls endActivity on the activity
 * given at construction.
 */
package com.velsator.nextasy.activity;

import android.content.DialogInterface;

class ErrorQuitClickListener implements DialogInterface.OnClickListener
{
    final NextasyCordovaActivity activity;
    
    ErrorQuitClickListener(NextasyCordovaActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.endActivity();
    }
}
