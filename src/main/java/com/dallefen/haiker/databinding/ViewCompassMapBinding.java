/*
 * Binds a layout whose root is itself a CompassMapView, so getRoot and compassMap both return that
 * one view. inflate and bind create the binding through the private constructor, and no child is
 * looked up.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallefen.haiker.R;
import com.dallefen.haiker.view.CompassMapView;

/** View binding of layout/view_compass_map.xml (written like a generated one). */
public final class ViewCompassMapBinding {
    private final CompassMapView rootView;
    public final CompassMapView compassMap;

    private ViewCompassMapBinding(CompassMapView rootView) {
        this.rootView = rootView;
        compassMap = rootView;
    }

    public CompassMapView getRoot() { return rootView; }

    public static ViewCompassMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The parent gives layout params only; the inflated root is attached below when attach is
        // true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_compass_map, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException when the view is not a CompassMapView.
     */
    public static ViewCompassMapBinding bind(View view) { return new ViewCompassMapBinding((CompassMapView) view); }
}
