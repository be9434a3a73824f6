// Stand-in for Apache Cordova 3.x's ConfigXmlParser: reads res/xml/config.xml's preferences,
// features (plugins) and start page.
package org.apache.cordova;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {

    private final CordovaPreferences preferences = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    private String launchUrl = "file:///android_asset/www/index.html";

    public void parse(XmlPullParser xml) {
        String service = null;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xml.getName();
                if (name.equals("feature")) {
                    service = xml.getAttributeValue(null, "name");
                } else if (name.equals("param") && service != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    // Only android-package names the class here; Cordova also accepts a package
                    // param.
                    pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
                } else if (name.equals("preference")) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if (name.equals("content")) {
                    String src = xml.getAttributeValue(null, "src");
                    // Any colon counts as a scheme here; Cordova checks for a scheme with ://.
                    launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                }
            }
        } catch (Exception e) {
            LOG.d("ConfigXmlParser", "Exception reading config.xml: " + e.getMessage(), e);
        }
    }

    /** The start page. */
    public String getLaunchUrl() {
        return launchUrl;
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }
}
