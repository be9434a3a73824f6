// Stand-in for Play services' GooglePlayServicesUtil (a device service): answers from whether the
// package com.google.android.gms is installed; the message, label and intent are plain.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class GooglePlayServicesUtil {

    /** 0 when Play services are installed, 1 (missing) when not. */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The message for the error code. */
    public static String getErrorMessage(Context context, int errorCode) {
        return errorCode == 0 ? null : "This app won't run without Google Play services, which are missing from your phone.";
    }

    /** The action button's label, or null when there is nothing to do. */
    public static String getErrorButtonLabel(Context context, int errorCode) {
        return errorCode == 0 ? null : "Get Google Play services";
    }

    /** The intent that installs Play services. */
    public static Intent getErrorResolutionIntent(int errorCode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
    }
}
