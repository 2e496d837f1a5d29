// Stand-in for SimpleKML's Coordinate (the library is not on Maven Central): one "lon,lat[,alt]" tuple.
package com.ekito.simpleKML.model;

import java.math.BigDecimal;

public class Coordinate {
    private Double longitude, latitude, altitude;

    public Coordinate(Double longitude, Double latitude, Double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    /** Parses "lon,lat[,alt]". */
    public Coordinate(String tuple) {
        String[] p = tuple.trim().split("\\s*,\\s*");
        longitude = Double.valueOf(p[0]);
        latitude = Double.valueOf(p[1]);
        if (p.length > 2 && !p[2].isEmpty()) altitude = Double.valueOf(p[2]);
    }

    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getAltitude() { return altitude; }
    public void setAltitude(Double altitude) { this.altitude = altitude; }

    @Override
    public String toString() {
        return plain(longitude) + "," + plain(latitude) + (altitude != null ? "," + plain(altitude) : "");
    }

    private static String plain(Double d) { return BigDecimal.valueOf(d).toPlainString(); }
}
