// Stand-in for Apache Cordova 3.x's CordovaActivity: reads config.xml, puts the web view in a
// RelativeLayout, creates the plugin manager and hands the lifecycle on to the plugins.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CordovaActivity extends Activity implements CordovaInterface {

    /** The web view. */
    public CordovaWebView appView;
    /** The splash screen drawable id. */
    public int splashscreen;
    /** The start page of config.xml. */
    public String launchUrl;

    private ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id != 0) {
            parser.parse(getResources().getXml(id));
        }
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    public Activity getActivity() {
        return this;
    }

    /** Creates the web view. */
    public void init() {
        CordovaWebView view = new CordovaWebView(this);
        init(view, new CordovaWebViewClient(this, view), new CordovaChromeClient(this, view));
    }

    public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        appView = webView;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        RelativeLayout root = new RelativeLayout(this);
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.pluginManager = new PluginManager(webView, this, pluginEntries);
    }

    /** Ends the activity. */
    public void endActivity() {
        finish();
    }

    /** Removes the splash screen. */
    public void removeSplashScreen() {
    }

    /** A message from the web view or a plugin. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.pluginManager.onResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.pluginManager.onPause(true);
        }
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.pluginManager.onDestroy();
        }
        super.onDestroy();
    }
}
