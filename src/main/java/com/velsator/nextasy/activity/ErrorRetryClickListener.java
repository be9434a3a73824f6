/*
 * Dialog button handler that dismisses the dialog before starting the chosen request again on the
 * activity it was built with.
 */
package com.velsator.nextasy.activity;

import android.content.DialogInterface;

/**
 * Repeats the request that failed: registration when retry is true, authentication otherwise.
 */
class ErrorRetryClickListener implements DialogInterface.OnClickListener
{
    final NextasyCordovaActivity activity;
    /**
     * Fixed at construction, so one listener always repeats the same kind of request.
     */
    private final boolean retry;
    
    ErrorRetryClickListener(NextasyCordovaActivity activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (retry)
        {
            activity.register();
        }
        else
        {
            activity.authenticate();
        }
    }
}
