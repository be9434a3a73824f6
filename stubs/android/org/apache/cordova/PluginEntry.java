// Stand-in for Apache Cordova 3.x's PluginEntry: a <feature> of config.xml.
package org.apache.cordova;

public class PluginEntry {

    /** The service name the page calls. */
    public final String a;
    /** The plugin's class name. */
    public final String b;

    public PluginEntry(String service, String pluginClass) {
        this.a = service;
        this.b = pluginClass;
    }
}
