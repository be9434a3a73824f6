/*
 * Handles the offline dialog's retry button by closing the dialog and restarting registration or
 * authentication once the network is back; otherwise isOnline reopens the offline dialog.
 */
package com.velsator.nextasy.activity;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
    final NextasyCordovaActivity activity;
    
    RetryClickListener(NextasyCordovaActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if(activity.isOnline())
        {
            activity.startAuthentication();
        }
    }
}
