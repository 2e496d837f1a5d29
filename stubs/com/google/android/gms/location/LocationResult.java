// Stand-in for play-services-location's LocationResult (a device service): a batch of fixes, oldest first.
package com.google.android.gms.location;

import android.location.Location;
import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) { this.locations = locations; }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? new ArrayList<>() : new ArrayList<>(locations));
    }

    public List<Location> getLocations() { return locations; }

    public Location getLastLocation() { return locations.isEmpty() ? null : locations.get(locations.size() - 1); }
}
