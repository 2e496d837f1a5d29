/*
 * The contract between figure views and their host. Views report taps, moves, deletions and track
 * actions through it, and pull the host Fragment, preferences, settings and pro status they need
 * to build dialogs.
 */
package com.dallefen.haiker.view;

import androidx.fragment.app.Fragment;

import com.dallefen.haiker.model.MapFigure;
import com.dallefen.haiker.model.MapPoint;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.util.CsvExportLimiter;
import com.dallefen.haiker.util.InterstitialAdManager;
import com.dallefen.haiker.util.ProFeatureGate;

import java.util.List;

/**
 * Callbacks for actions on map figures, tracks and points.
 */
public interface MapFiguresCallbacks {
    void onTrackDeleted(Track track);
    void onFigureMoved(MapFigure figure);
    void onPointTapped(MapPoint marker);
    void onFigureTapped(MapFigure figure);
    void onFigureLongPressed(MapFigure figure);
    void onFigureRemoved(MapFigure figure);
    void onTrackEdited(Track track);
    void onTrackSelected(Track track);
    void onTrackExported(Track track);
    void onTrackShared(Track track);
    /**
     * Takes a display label and an untyped List, so callers and implementers must agree on the
     * element type.
     */
    void showItems(String label, List items);
    Fragment getFragmentHost();
    CsvExportLimiter getPreferences();
    InterstitialAdManager getSettings();
    /**
     * FigureEditAction reads getProStatus().status.isPro() here to decide which icons the icon
     * dialog offers as pro.
     */
    ProFeatureGate getProStatus();
}
