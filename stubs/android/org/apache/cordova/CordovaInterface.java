// Stand-in for Apache Cordova 3.x's CordovaInterface: what a plugin gets of its activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
