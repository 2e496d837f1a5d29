/*
 * Binds the map screen by searching the ConstraintLayout root once per view in the constructor,
 * then wrapping sub-layouts in small holder classes and a nested TrackDetailsBinding. Holders
 * search only their own sub-layout, so ids shared between holders don't clash. Many fields are
 * aliases that reuse a view already found, which is why the constructor order matters. Lookups are
 * not checked: findViewById returns null for an absent id, and a holder built on a null sub-layout
 * throws NullPointerException in its own constructor. bind is the only way to create an instance.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;
import com.dallefen.haiker.util.fab.FabView;
import com.dallefen.haiker.view.CompassMapView;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** Binding of fragment_map (the map screen); written by hand like a generated one. */
public final class MapFragmentBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers reach the root through getRoot.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final FrameLayout mapContainer;
    @NonNull public final ImageView crosshair;
    /**
     * actionsToolbar and figureInfo below hold the same ActionsToolbar instance.
     */
    @NonNull public final ActionsToolbar actionsToolbar;
    @NonNull public final TextView recordingStatus;
    @NonNull public final LinearLayout navigationPanel;
    @NonNull public final TextView navigationText;
    @NonNull public final LinearLayout locationDetails;
    @NonNull public final InfoItem gpsData1;
    @NonNull public final InfoItem gpsData2;
    @NonNull public final InfoItem gpsData3;
    @NonNull public final InfoItem gpsData4;
    @NonNull public final ImageButton closeLocationDetails;
    @NonNull public final ImageButton showLocationDetailsButton;
    @NonNull public final TextView figureInfoText;
    @NonNull public final CompassMapView compassMap;
    @NonNull public final LinearLayout controls;
    @NonNull public final ImageButton searchButton;
    @NonNull public final ImageButton layersButton;
    @NonNull public final ImageButton zoomInButton;
    @NonNull public final ImageButton zoomOutButton;
    @NonNull public final ImageButton myLocationButton;
    @NonNull public final ImageButton followButton;
    @NonNull public final ImageButton addWaypointButton;
    @NonNull public final ImageButton addTrackButton;
    @NonNull public final ImageButton addAreaButton;
    @NonNull public final ImageButton recordGpsButton;
    @NonNull public final ImageView markingModeButton;
    @NonNull public final ExtendedFloatingActionButton markPoint;
    @NonNull public final ExtendedFloatingActionButton deletePoint;
    @NonNull public final ExtendedFloatingActionButton deleteAll;
    @NonNull public final ExtendedFloatingActionButton clonePoints;
    @NonNull public final ExtendedFloatingActionButton insertPoint;
    @NonNull public final ExtendedFloatingActionButton finishButton;
    @NonNull public final LinearLayout freeDrawControls;
    @NonNull public final LinearLayout gpsPanel;
    @NonNull public final Button startRecordingButton;
    @NonNull public final Button pauseRecordingButton;
    @NonNull public final Button saveRecordingButton;
    @NonNull public final TrackDetailsBinding trackChart;
    @NonNull public final WaypointDetails waypointDetails;
    @NonNull public final TextView copyright;
    @NonNull public final MapScaleView scaleView;
    /**
     * Written with its full class name because AdView is not imported in this file.
     */
    @NonNull public final com.google.android.gms.ads.AdView adContainer;
    @NonNull public final ExtendedFloatingActionButton actionButton;
    @NonNull public final FabView bottomMenu;
    @NonNull public final ContentLoadingProgressBar progressBar;
    @NonNull public final FabView overviewPanel;
    @NonNull public final ActionsToolbar figureInfo;
    @NonNull public final TextView copyrightText;
    @NonNull public final TrackDetailsBinding trackDetails;
    @NonNull public final GpsRecordControls gpsRecordControls;
    @NonNull public final MarkerInfo markerInfo;
    @NonNull public final ImageButton addFigureButton;
    @NonNull public final ImageButton editMarkerButton;
    @NonNull public final ImageButton deleteMarkerButton;
    @NonNull public final ImageButton undoButton;
    @NonNull public final ImageButton redoButton;
    @NonNull public final ImageButton splitTrack;
    @NonNull public final LinearLayout gpsInfoBlock;
    @NonNull public final TextView titleText;
    @NonNull public final TextView coordinatesText;
    @NonNull public final ContentLoadingProgressBar screenshotView;
    @NonNull public final ImageButton btnImuCursor;

    /**
     * findViewById searches the whole tree under root and returns one match, so the same id
     * repeated inside two sub-layouts can't be told apart at this level; the holders avoid that by
     * searching their own sub-layout.
     */
    private MapFragmentBinding(@NonNull ConstraintLayout root) {
        rootView = root;
        mapContainer = root.findViewById(R.id.map_container);
        crosshair = root.findViewById(R.id.crosshair);
        // The holder parameter fixes findViewById's inferred type to LinearLayout, so a view of
        // another class under actions_toolbar throws ClassCastException here.
        actionsToolbar = new ActionsToolbar(root.findViewById(R.id.actions_toolbar));
        recordingStatus = root.findViewById(R.id.recording_status);
        navigationPanel = root.findViewById(R.id.navigation_panel);
        navigationText = root.findViewById(R.id.navigation_text);
        locationDetails = root.findViewById(R.id.location_details);
        // Each InfoItem searches only its own block for name_text, value_text and unit_text, so
        // the four blocks can share those ids.
        gpsData1 = new InfoItem(root.findViewById(R.id.gps_data1));
        gpsData2 = new InfoItem(root.findViewById(R.id.gps_data2));
        gpsData3 = new InfoItem(root.findViewById(R.id.gps_data3));
        gpsData4 = new InfoItem(root.findViewById(R.id.gps_data4));
        closeLocationDetails = root.findViewById(R.id.close_location_details);
        showLocationDetailsButton = root.findViewById(R.id.show_location_details_button);
        figureInfoText = root.findViewById(R.id.figure_info_text);
        compassMap = root.findViewById(R.id.compass_map);
        controls = root.findViewById(R.id.controls);
        searchButton = root.findViewById(R.id.search_button);
        layersButton = root.findViewById(R.id.layers_button);
        zoomInButton = root.findViewById(R.id.zoom_in_button);
        zoomOutButton = root.findViewById(R.id.zoom_out_button);
        myLocationButton = root.findViewById(R.id.my_location_button);
        followButton = root.findViewById(R.id.follow_button);
        addWaypointButton = root.findViewById(R.id.add_waypoint_button);
        addTrackButton = root.findViewById(R.id.add_track_button);
        addAreaButton = root.findViewById(R.id.add_area_button);
        recordGpsButton = root.findViewById(R.id.record_gps_button);
        markingModeButton = root.findViewById(R.id.marking_mode_button);
        markPoint = root.findViewById(R.id.mark_point);
        deletePoint = root.findViewById(R.id.delete_point);
        deleteAll = root.findViewById(R.id.delete_all);
        clonePoints = root.findViewById(R.id.clone_points);
        insertPoint = root.findViewById(R.id.insert_point);
        finishButton = root.findViewById(R.id.finish_button);
        freeDrawControls = root.findViewById(R.id.free_draw_controls);
        gpsPanel = root.findViewById(R.id.gps_panel);
        startRecordingButton = root.findViewById(R.id.start_recording_button);
        pauseRecordingButton = root.findViewById(R.id.pause_recording_button);
        saveRecordingButton = root.findViewById(R.id.save_recording_button);
        // trackChart is a nested binding built from the track_chart view; trackDetails below is
        // the same object.
        trackChart = TrackDetailsBinding.bind(root.findViewById(R.id.track_chart));
        waypointDetails = new WaypointDetails(root.findViewById(R.id.waypoint_details));
        copyright = root.findViewById(R.id.copyright);
        scaleView = root.findViewById(R.id.scale_view);
        // The ad view is found by id like any other child; nothing here loads an ad into it.
        adContainer = root.findViewById(R.id.ad_container);
        actionButton = root.findViewById(R.id.action_button);
        bottomMenu = root.findViewById(R.id.bottom_menu);
        progressBar = root.findViewById(R.id.progress_bar);
        // From here several fields reuse views assigned above instead of looking them up. Java
        // won't compile a read of a blank final field before its assignment, so each alias must
        // stay below its source.
        overviewPanel = bottomMenu;
        figureInfo = actionsToolbar;
        copyrightText = copyright;
        trackDetails = trackChart;
        // Built from gpsPanel, it looks up the start, pause and save ids again but only within
        // that panel; the top-level button fields above came from a search of the whole root, so
        // both sets are the same views when those ids occur only inside gpsPanel.
        gpsRecordControls = new GpsRecordControls(gpsPanel);
        markerInfo = new MarkerInfo(root.findViewById(R.id.marker_info));
        addFigureButton = root.findViewById(R.id.add_figure_button);
        editMarkerButton = root.findViewById(R.id.edit_marker_button);
        deleteMarkerButton = root.findViewById(R.id.delete_marker_button);
        // Uses marker_undo_button, not the undo_button that ActionsToolbar.undoButton comes from,
        // so the two undo fields are different views.
        undoButton = root.findViewById(R.id.marker_undo_button);
        redoButton = root.findViewById(R.id.redo_button);
        splitTrack = root.findViewById(R.id.split_track);
        gpsInfoBlock = locationDetails;
        // titleText and coordinatesText both hold figureInfoText, so text set through one replaces
        // text set through the other.
        titleText = figureInfoText;
        coordinatesText = figureInfoText;
        // screenshotView is the same ContentLoadingProgressBar as progressBar; showing or hiding
        // one affects the other.
        screenshotView = progressBar;
        // btnImuCursor is the show-location-details button itself; a click listener set through
        // either name replaces the one set through the other.
        btnImuCursor = showLocationDetailsButton;
    }

    @NonNull public static MapFragmentBinding bind(@NonNull View rootView) {
        // Casts the given view, so a root that is not a ConstraintLayout throws
        // ClassCastException.
        return new MapFragmentBinding((ConstraintLayout) rootView);
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    /** One GPS value block: name, value, unit. */
    public static final class InfoItem {
        @NonNull public final LinearLayout root;
        @NonNull public final TextView nameText;
        @NonNull public final TextView valueText;
        @NonNull public final TextView unitText;

        /**
         * Package-private constructor: only code in this package creates info items, from the
         * block's LinearLayout.
         */
        InfoItem(@NonNull LinearLayout root) {
            this.root = root;
            nameText = root.findViewById(R.id.name_text);
            valueText = root.findViewById(R.id.value_text);
            unitText = root.findViewById(R.id.unit_text);
        }
    }

    /** The create/record/split toolbar. */
    public static final class ActionsToolbar {
        @NonNull public final LinearLayout root;
        @NonNull public final ImageButton closeButton;
        @NonNull public final TextView infoText;
        @NonNull public final ImageButton undoButton;
        @NonNull public final ImageButton saveButton;
        /** The figure info: distance in the info text, reset through undo. */
        @NonNull public final TextView distanceText;
        @NonNull public final ImageButton resetButton;

        /**
         * Looks up four views under the toolbar's own LinearLayout; distanceText and resetButton
         * get no lookup of their own.
         */
        ActionsToolbar(@NonNull LinearLayout root) {
            this.root = root;
            closeButton = root.findViewById(R.id.close_button);
            infoText = root.findViewById(R.id.info_text);
            undoButton = root.findViewById(R.id.undo_button);
            saveButton = root.findViewById(R.id.save_button);
            // Since both aliases are the same views, a distance written here overwrites the info
            // text, and setting a click listener on resetButton replaces the one on undoButton.
            distanceText = infoText;
            resetButton = undoButton;
        }
    }

    /** The GPS recording buttons; the paused group shows while recording is paused. */
    public static final class GpsRecordControls {
        @NonNull public final Button startRecordingButton;
        @NonNull public final Button pauseRecordingButton;
        @NonNull public final Button saveRecordingButton;
        @NonNull public final LinearLayout pausedGroup;
        @NonNull public final Button resumeRecordingButton;

        /**
         * Keeps no reference to the panel; pausedGroup and resumeRecordingButton are reachable
         * only through this holder.
         */
        GpsRecordControls(@NonNull LinearLayout root) {
            startRecordingButton = root.findViewById(R.id.start_recording_button);
            pauseRecordingButton = root.findViewById(R.id.pause_recording_button);
            saveRecordingButton = root.findViewById(R.id.save_recording_button);
            pausedGroup = root.findViewById(R.id.paused_group);
            resumeRecordingButton = root.findViewById(R.id.resume_recording_button);
        }
    }

    /** Details of a drawn marker. */
    public static final class MarkerInfo {
        @NonNull public final LinearLayout root;
        @NonNull public final TextView titleView;
        @NonNull public final TextView descView;
        @NonNull public final TextView link1View;
        @NonNull public final TextView link2View;
        @NonNull public final TextView linkTextView;
        @NonNull public final TextView commentView;

        /**
         * The six text views are looked up by their marker_ ids within this sub-layout only.
         */
        MarkerInfo(@NonNull LinearLayout root) {
            this.root = root;
            titleView = root.findViewById(R.id.marker_title);
            descView = root.findViewById(R.id.marker_desc);
            link1View = root.findViewById(R.id.marker_link1);
            link2View = root.findViewById(R.id.marker_link2);
            linkTextView = root.findViewById(R.id.marker_link_text);
            commentView = root.findViewById(R.id.marker_comment);
        }
    }

    /** The waypoint panel. */
    public static final class WaypointDetails {
        @NonNull public final LinearLayout ctlLoc;
        @NonNull public final TextView waypointName;
        @NonNull public final TextView tvLocation;
        @NonNull public final TextView altitude;
        @NonNull public final TextView descriptionText;
        @NonNull public final TextView addMediaText;
        @NonNull public final RecyclerView photosRecycler;

        WaypointDetails(@NonNull LinearLayout root) {
            // ctlLoc is the panel's root itself, not a child looked up by id.
            ctlLoc = root;
            waypointName = root.findViewById(R.id.waypoint_name);
            tvLocation = root.findViewById(R.id.tv_location);
            altitude = root.findViewById(R.id.altitude);
            descriptionText = root.findViewById(R.id.description_text);
            addMediaText = root.findViewById(R.id.add_media_text);
            // The photo list is exposed as a plain RecyclerView; nothing here sets an adapter or
            // layout manager on it.
            photosRecycler = root.findViewById(R.id.photos_recycler);
        }
    }
}
