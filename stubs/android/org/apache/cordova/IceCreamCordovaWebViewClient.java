// Stand-in for Apache Cordova 3.x's IceCreamCordovaWebViewClient (the client from API 11 on).
package org.apache.cordova;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {

    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
