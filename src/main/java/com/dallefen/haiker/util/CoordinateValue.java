/*
 * Coordinate component exposing its decimal value and a printable text form.
 */
package com.dallefen.haiker.util;

public interface CoordinateValue {
    double getDecimalValue();

    String print();
}
