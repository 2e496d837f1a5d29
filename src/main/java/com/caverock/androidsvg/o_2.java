/*
 * Scans an SVG attribute string with one cursor: a holds the trimmed text, b the position and c
 * the end. Readers advance b only when they recognise their token; otherwise they return null, NaN
 * or false and leave b alone, so callers can try one reader after another.
 */
package com.caverock.androidsvg;

import java.util.Locale;

public class o_2 {
    public final J1.j_2 d;
    public int b = 0;
    public int c;
    public final String a;

    /**
     * Trimming first means c is the trimmed length and scanning starts on content.
     */
    public o_2(String str) {
        this.c = 0;
        this.d = new J1.j_2();
        String trim = str.trim();
        this.a = trim;
        this.c = trim.length();
    }

    /**
     * Counts only space, line feed, carriage return and tab as whitespace.
     */
    public static boolean g(int i) {
        return i == 32 || i == 10 || i == 13 || i == 9;
    }

    /**
     * Advances one place and returns the character now under the cursor, or -1 once past the end.
     * For "ab" at 0 it returns 'b' with b=1, then -1 with b=2, then -1 again without moving.
     */
    public final int a() {
        int i = this.b;
        int end = this.c;
        if (i == end) {
            return -1;
        }
        int next = i + 1;
        this.b = next;
        return next < end ? this.a.charAt(next) : -1;
    }

    /**
     * A null argument returns null, so a failing chain stops here. Only a '0' or '1' is consumed;
     * any other character returns null.
     */
    public final Boolean b(Object obj) {
        char charAt;
        if (obj == null) {
            return null;
        }
        p();
        int i = this.b;
        if (i == this.c || ((charAt = this.a.charAt(i)) != '0' && charAt != '1')) {
            return null;
        }
        this.b++;
        return Boolean.valueOf(charAt == '1');
    }

    /**
     * NaN passes straight through without moving the cursor, so one failed read makes the rest of
     * a chain fail too.
     */
    public final float c(float f) {
        if (Float.isNaN(f)) {
            return Float.NaN;
        }
        p();
        return i();
    }

    public final boolean d(char c) {
        boolean matched;
        int i = this.b;
        if (i < this.c && this.a.charAt(i) == c) {
            matched = true;
        } else {
            matched = false;
        }
        if (matched) {
            this.b++;
        }
        return matched;
    }

    public final boolean e(String str) {
        boolean matched;
        int length = str.length();
        int i = this.b;
        if (i <= this.c - length && this.a.substring(i, i + length).equals(str)) {
            matched = true;
        } else {
            matched = false;
        }
        if (matched) {
            this.b += length;
        }
        return matched;
    }

    public final boolean f() {
        return this.b == this.c;
    }

    public final Integer h() {
        int i = this.b;
        if (i == this.c) {
            return null;
        }
        this.b = i + 1;
        return Integer.valueOf(this.a.charAt(i));
    }

    /**
     * The cursor jumps to d.a only for a non-NaN result.
     */
    public final float i() {
        int i = this.b;
        float value = this.d.a(i, this.c, this.a);
        if (!Float.isNaN(value)) {
            this.b = this.d.a;
        }
        return value;
    }

    public final i_2 j() {
        float value = i();
        if (Float.isNaN(value)) {
            return null;
        }
        SVG$Unit unit = n();
        if (unit == null) {
            return new i_2(value, SVG$Unit.px);
        }
        return new i_2(value, unit);
    }

    /**
     * For 'ab' x from 0 it returns ab and leaves b=4, just past the closing quote. The content
     * stops at the first quote that matches the opening one.
     */
    public final String k() {
        if (f()) {
            return null;
        }
        int start = this.b;
        char quote = this.a.charAt(start);
        if (quote != '\'' && quote != '"') {
            return null;
        }
        int ch = a();
        while (ch != -1 && ch != quote) {
            ch = a();
        }
        if (ch == -1) {
            // No closing quote: restore the position
            this.b = start;
            return null;
        }
        int end = this.b++;
        return this.a.substring(start + 1, end);
    }

    public final String l() {
        return m(' ', false);
    }

    /**
     * Stops before the terminator or, unless includeWhitespace is true, before whitespace, and
     * leaves the cursor there. Returns null when the run would be empty.
     */
    public final String m(char terminator, boolean includeWhitespace) {
        if (f()) {
            return null;
        }
        int i = this.b;
        char charAt = this.a.charAt(i);
        if ((includeWhitespace || !g(charAt)) && charAt != terminator) {
            int ch = a();
            while (ch != -1 && ch != terminator && (includeWhitespace || !g(ch))) {
                ch = a();
            }
            return this.a.substring(i, this.b);
        }
        return null;
    }

    /**
     * The two characters are lower-cased with Locale.US before the lookup, so "PX" matches px. A
     * failed lookup consumes nothing.
     */
    public final SVG$Unit n() {
        if (f()) {
            return null;
        }
        int i = this.b;
        if (this.a.charAt(i) == '%') {
            this.b++;
            return SVG$Unit.percent;
        }
        int start = this.b;
        if (start > this.c - 2) {
            return null;
        }
        try {
            SVG$Unit unit = SVG$Unit.valueOf(this.a.substring(start, start + 2).toLowerCase(Locale.US));
            this.b += 2;
            return unit;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public final float o() {
        p();
        int i = this.b;
        float value = this.d.a(i, this.c, this.a);
        if (!Float.isNaN(value)) {
            this.b = this.d.a;
        }
        return value;
    }

    /**
     * Consumes whitespace, at most one comma, then more whitespace. Returns true only if a comma
     * was taken.
     */
    public final boolean p() {
        q();
        if (this.b == this.c || this.a.charAt(this.b) != ',') {
            return false;
        }
        this.b++;
        q();
        return true;
    }

    public final void q() {
        while (true) {
            int i = this.b;
            if (i < this.c && g(this.a.charAt(i))) {
                this.b++;
            } else {
                return;
            }
        }
    }
}
