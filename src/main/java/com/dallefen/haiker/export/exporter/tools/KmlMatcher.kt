/*
 * Supplies Simple XML transforms so that Coordinate and Coordinates are stored as plain text.
 * match returns a transformer for these two classes and null for every other class, which leaves
 * those to default handling. Reading passes the string to the type's string constructor, and
 * writing uses toString.
 */
package com.dallefen.haiker.export.exporter.tools

import com.ekito.simpleKML.model.Coordinate
import com.ekito.simpleKML.model.Coordinates
import org.simpleframework.xml.transform.Matcher
import org.simpleframework.xml.transform.Transform

/**
 * Provides custom transforms for the KML coordinate types.
 */
class KmlMatcher: Matcher {
    override fun match(type: Class<*>): Transform<*>? {
        when {
            type.equals(Coordinate::class.java) -> return CoordinateTransformer()
            type.equals(Coordinates::class.java) -> return CoordinatesTransformer()
        }
        return null
    }

    inner class CoordinateTransformer: Transform<Coordinate> {
        override fun read(value: String?): Coordinate {
            return Coordinate(value)
        }

        override fun write(value: Coordinate?): String {
            return value.toString()
        }
    }

    class CoordinatesTransformer: Transform<Coordinates> {
        override fun read(value: String?): Coordinates {
            return Coordinates(value)
        }

        override fun write(value: Coordinates?): String {
            return value.toString()
        }
    }
}
