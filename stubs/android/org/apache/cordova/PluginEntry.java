// Stand-in for Apache Cordova 3.x's PluginEntry: a <feature> of config.xml.
package org.apache.cordova;

public class PluginEntry {

    /** The service name the page calls. */
    public final String service;
    /** The plugin's class name. */
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
