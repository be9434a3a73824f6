/*
 * Dialog button handler that dismisses the dialog and then passes the URL it was built with to the
 * activity's loadLandingUrl.
 */
package com.velsator.nextasy.activity;

import android.content.DialogInterface;

/**
 * Loads the offline landing page instead of registering.
 */
class GoOfflineClickListener implements DialogInterface.OnClickListener
{
    final NextasyCordovaActivity activity;
    /**
     * Passed unchanged to loadLandingUrl on every click.
     */
    private final String url;
    
    GoOfflineClickListener(NextasyCordovaActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.loadLandingUrl(url);
    }
}
