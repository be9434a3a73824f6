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
    public CordovaWebView d_2;
    /** The splash screen drawable id. */
    public int h;
    /** The start page of config.xml. */
    public String o;

    private ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id != 0) {
            parser.a(getResources().getXml(id));
        }
        o = parser.b();
        pluginEntries = parser.d();
    }

    public Activity getActivity() {
        return this;
    }

    /** Creates the web view. */
    public void c() {
        CordovaWebView view = new CordovaWebView(this);
        a(view, new CordovaWebViewClient(this, view), new CordovaChromeClient(this, view));
    }

    public void a(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        d_2 = webView;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        RelativeLayout root = new RelativeLayout(this);
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.a = new PluginManager(webView, this, pluginEntries);
    }

    /** Ends the activity. */
    public void a() {
        finish();
    }

    /** Removes the splash screen. */
    public void e() {
    }

    /** A message from the web view or a plugin. */
    public Object a(String id, Object data) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (d_2 != null) {
            d_2.a.onResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (d_2 != null) {
            d_2.a.onPause(true);
        }
    }

    @Override
    public void onDestroy() {
        if (d_2 != null) {
            d_2.a.onDestroy();
        }
        super.onDestroy();
    }
}
