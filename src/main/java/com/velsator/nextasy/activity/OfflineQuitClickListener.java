/*
 * Dialog button handler that dismisses the dialog and then calls endActivity on the activity given
 * at construction.
 */
package com.velsator.nextasy.activity;

import android.content.DialogInterface;

class OfflineQuitClickListener implements DialogInterface.OnClickListener
{
    final NextasyCordovaActivity activity;
    
    OfflineQuitClickListener(NextasyCordovaActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.endActivity();
    }
}
