// Stand-in for Apache Cordova 3.x's CordovaWebView: the app's WebView with its plugin manager.
// Messages go to the plugins, then to the activity; plugin results are handed to the page's
// cordova.callbackFromNative.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

public class CordovaWebView extends WebView {

    /** The plugin manager. */
    public PluginManager pluginManager;

    public CordovaWebView(Context context) {
        super(context);
    }

    // A device's web view is measured, laid out and laid out again on new layout params like any
    // view; Robolectric's does none of it, so the stand-in does.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = left != getLeft() || top != getTop() || right != getRight() || bottom != getBottom();
        setLeft(left);
        setTop(top);
        setRight(right);
        setBottom(bottom);
        return changed;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        requestLayout();
    }

    /** Posts a message to the plugins, then to the activity. */
    public Object postMessage(String id, Object data) {
        Object answer = pluginManager == null ? null : pluginManager.postMessage(id, data);
        Object activityAnswer = ((CordovaActivity) getContext()).onMessage(id, data);
        return answer != null ? answer : activityAnswer;
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal() + ",["
                + (result.getMessage() == null ? "" : result.getMessage()) + "]," + result.getKeepCallback() + ");";
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                loadUrl(js);
            }
        });
    }
}
