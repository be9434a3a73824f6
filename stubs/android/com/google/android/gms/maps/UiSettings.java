// Stand-in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {

    public boolean zoomControlsEnabled = false;

    /** Zoom controls on or off. */
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
