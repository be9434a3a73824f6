// Stand-in for Apache Cordova 3.x's CordovaPreferences: the <preference> values of config.xml.
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {

    private final Map<String, String> values = new HashMap<String, String>();

    public void set(String name, String value) {
        values.put(name.toLowerCase(), value);
    }
}
