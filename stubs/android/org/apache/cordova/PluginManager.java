// Stand-in for Apache Cordova 3.x's plugin manager: creates the plugins named in config.xml,
// initializes them on the UI thread and hands them messages and lifecycle events.
package org.apache.cordova;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

    public PluginManager(final CordovaWebView webView, final CordovaInterface cordova, List<PluginEntry> entries) {
        for (PluginEntry entry : entries) {
            try {
                plugins.put(entry.service, (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                LOG.e("PluginManager", "Error creating plugin " + entry.pluginClass + ": " + e);
            }
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                for (CordovaPlugin plugin : plugins.values()) {
                    plugin.initialize(cordova, webView);
                }
            }
        });
    }

    /** The plugin registered under the service name, or null. */
    public CordovaPlugin getPlugin(String service) {
        return plugins.get(service);
    }

    /** Hands a message to every plugin; the first answer that is not null is returned. */
    public Object postMessage(String id, Object data) {
        Object answer = null;
        for (CordovaPlugin plugin : plugins.values()) {
            Object result = plugin.onMessage(id, data);
            if (answer == null) {
                answer = result;
            }
        }
        return answer;
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
