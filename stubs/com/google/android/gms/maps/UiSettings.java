// Stand-in for the Google Maps SDK's UiSettings (the SDK is a renderer that cannot run here): the map's control switches.
package com.google.android.gms.maps;

/**
 * Setting a switch here only changes what its getter returns, whereas in the Maps SDK each setter
 * changes the controls or gestures of the drawn map.
 */
public final class UiSettings {
    private boolean zoomControls, compass = true, myLocationButton = true, mapToolbar = true, indoorLevelPicker = true;
    private boolean scroll = true, zoom = true, tilt = true, rotate = true;

    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { scroll = zoom = tilt = rotate = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public boolean isRotateGesturesEnabled() { return rotate; }
}
