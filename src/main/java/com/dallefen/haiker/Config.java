/*
 * Holds the default area fill, stroke and selected-stroke colours, two date patterns fixed to
 * Locale.US, and US decimal symbols; the static getters return the same shared values as the
 * public fields.
 */
package com.dallefen.haiker;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** App-wide formats and default colours. */
public final class Config {
    public static final int DEFAULT_AREA_COLOR = 0x8000C853;
    public static final int DEFAULT_AREA_STROKE_COLOR = 0xFF00C853;
    public static final int DEFAULT_AREA_STROKE_COLOR_SELECTED = 0xFFFFD600;

    /**
     * Locale.US keeps digits independent of the device locale; SimpleDateFormat keeps parse state,
     * so this shared instance must not be used by two threads at once.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Hyphens and an underscore replace the space and colons, so the text can sit inside a file
     * name.
     */
    public static final SimpleDateFormat backupDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static final DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);

    private Config() {
    }

    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        return decimalFormatSymbols;
    }

    public static int defaultAreaColor() {
        return DEFAULT_AREA_COLOR;
    }

    public static int defaultAreaStrokeColor() {
        return DEFAULT_AREA_STROKE_COLOR;
    }

    public static int defaultAreaStrokeColorSelected() {
        return DEFAULT_AREA_STROKE_COLOR_SELECTED;
    }
}
