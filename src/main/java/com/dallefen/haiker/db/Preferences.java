/*
 * Stores the app's user settings in one private SharedPreferences file and exposes a typed getter
 * and setter per setting. Most accessors go through private helpers that read with a default and
 * write with their own apply. Enums are kept by constant name, sort types by numeric id, CSV
 * column lists as comma-joined text, custom overlays as a Gson JSON array and the last map region
 * as four comma-separated numbers. Some getters combine several settings: getSelectedMap reads the
 * map type, offline path, online id and overlays together. getCsvExportFieldsForSystem falls back
 * to CsvExportField's default order until a column list is saved.
 */
package com.dallefen.haiker.db;

import android.content.Context;
import android.content.SharedPreferences;
import com.dallefen.haiker.util.AppTheme;
import com.dallefen.haiker.util.AreaUnitSystem;
import com.dallefen.haiker.util.CoordinatesSystem;
import com.dallefen.haiker.util.DistanceUnitSystem;
import com.dallefen.haiker.util.ElevationUnitSystem;
import com.dallefen.haiker.util.ListSortType;
import com.dallefen.haiker.util.ListSortTypeLookup;
import com.dallefen.haiker.util.SpeedUnitSystem;
import com.dallefen.haiker.util.mapcache.MapCacheTime;
import com.dallefen.haiker.tiles.SelectedMapType;
import com.dallefen.haiker.view.CompassSize;
import com.dallefen.haiker.model.BoundBox;
import com.dallefen.haiker.tiles.CustomMapOverlay;
import com.dallefen.haiker.tiles.MapType;
import com.dallefen.haiker.tiles.MapsListProvider;
import com.dallefen.haiker.tiles.OfflineMapType;
import com.dallefen.haiker.tiles.SelectedMapType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/** The app's settings, kept in SharedPreferences; enums are stored by name. */
public class Preferences {
    /**
     * The one store every accessor shares; reads see values written through apply at once, since
     * apply updates the in-memory copy before writing to disk in the background.
     */
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        // Each Preferences built from any Context of the app opens this same named private file,
        // so all instances read and write the same keys.
        prefs = context.getSharedPreferences("haiker_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Read helpers return def when the key is absent; a key must always be written with the same
     * type, because SharedPreferences throws ClassCastException when a value is read as another
     * type.
     */
    private boolean bool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Each put opens its own editor and applies it, so every setter is a separate asynchronous
     * commit; setters that must write several keys together build one editor themselves.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int integer(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String string(String key, String def) {
        return prefs.getString(key, def);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Maps the stored constant name back with Enum.valueOf. For example, a stored "Kmh" returns
     * SpeedUnitSystem.Kmh, while a missing key or a name that no constant has yields def.
     * getDeclaringClass is used so a constant with its own body still resolves to its enum type,
     * and def must not be null because it supplies that type.
     */
    private <E extends Enum<E>> E enumValue(String key, E def) {
        String name = prefs.getString(key, null);
        if (name == null) return def;
        try {
            return Enum.valueOf(def.getDeclaringClass(), name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /**
     * Stores name(), which enumValue parses back, so renaming a constant drops every user back to
     * that getter's default.
     */
    private void put(String key, Enum<?> value) {
        put(key, value.name());
    }

    // Units and coordinates
    public DistanceUnitSystem getDistanceUnitSystem() { return enumValue("distance_unit", DistanceUnitSystem.Metric); }
    public void setDistanceUnitSystem(DistanceUnitSystem value) { put("distance_unit", value); }
    public AreaUnitSystem getAreaUnitSystem() { return enumValue("area_unit", AreaUnitSystem.Ha); }
    public void setAreaUnitSystem(AreaUnitSystem value) { put("area_unit", value); }
    public ElevationUnitSystem getElevationUnitSystem() { return enumValue("elevation_unit", ElevationUnitSystem.Meters); }
    public void setElevationUnitSystem(ElevationUnitSystem value) { put("elevation_unit", value); }
    public SpeedUnitSystem getSpeedUnitSystem() { return enumValue("speed_unit", SpeedUnitSystem.Kmh); }
    public void setSpeedUnitSystem(SpeedUnitSystem value) { put("speed_unit", value); }
    /**
     * The key is coordinates_unit rather than the method's name; the key string is what persists,
     * so changing it resets every saved choice to DD.
     */
    public CoordinatesSystem getCoordinatesSystem() { return enumValue("coordinates_unit", CoordinatesSystem.DD); }
    public void setCoordinatesSystem(CoordinatesSystem value) { put("coordinates_unit", value); }

    // Display
    public boolean getShowTrackStartEndMarkers() { return bool("show_track_start_end", true); }
    public void setShowTrackStartEndMarkers(boolean value) { put("show_track_start_end", value); }
    public boolean getShowTrackDirection() { return bool("show_track_direction", true); }
    public void setShowTrackDirection(boolean value) { put("show_track_direction", value); }
    public boolean getShowTrackChart() { return bool("show_track_chart", true); }
    public void setShowTrackChart(boolean value) { put("show_track_chart", value); }
    /**
     * Stored as a plain int with no range check here; default 5.
     */
    public int getTrackLineWidth() { return integer("track_line_width", 5); }
    public void setTrackLineWidth(int value) { put("track_line_width", value); }
    public boolean getShowDistanceMarkers() { return bool("show_distance_markers", true); }
    public void setShowDistanceMarkers(boolean value) { put("show_distance_markers", value); }
    public boolean getShowSelectedTrackDistanceMarkers() { return bool("show_selected_track_distance_markers", true); }
    public void setShowSelectedTrackDistanceMarkers(boolean value) { put("show_selected_track_distance_markers", value); }
    /**
     * Keys do not always match getter names (high_map_quality, create_actions); only the key
     * string persists, so renaming a key loses the saved values.
     */
    public boolean getHighOnlineMapQuality() { return bool("high_map_quality", false); }
    public void setHighOnlineMapQuality(boolean value) { put("high_map_quality", value); }
    public boolean getExpandedCreateActions() { return bool("create_actions", false); }
    public void setExpandedCreateActions(boolean value) { put("create_actions", value); }
    public boolean getShowCrosshair() { return bool("show_crosshair", false); }
    public void setShowCrosshair(boolean value) { put("show_crosshair", value); }
    public boolean getAddPointWithCrosshair() { return bool("add_points_with_crosshair", false); }
    public void setAddPointWithCrosshair(boolean value) { put("add_points_with_crosshair", value); }
    public boolean getCenterMapOnPoint() { return bool("center_map_on_point", false); }
    public void setCenterMapOnPoint(boolean value) { put("center_map_on_point", value); }
    public boolean getFocusLastVisibleRegion() { return bool("focus_last_visible_region", true); }
    public void setFocusLastVisibleRegion(boolean value) { put("focus_last_visible_region", value); }
    public boolean getFocusCameraOnFigureSelect() { return bool("focus_camera_on_figure_select", true); }
    public void setFocusCameraOnFigureSelect(boolean value) { put("focus_camera_on_figure_select", value); }
    public boolean getIncreaseButtonSizeNavigation() { return bool("increase_button_size_navigation", false); }
    public void setIncreaseButtonSizeNavigation(boolean value) { put("increase_button_size_navigation", value); }
    public boolean getVolumeButtonsZoom() { return bool("volume_buttons_zoom", false); }
    public void setVolumeButtonsZoom(boolean value) { put("volume_buttons_zoom", value); }
    public boolean getZoomPointOnSelect() { return bool("zoom_point_on_select", true); }
    public void setZoomPointOnSelect(boolean value) { put("zoom_point_on_select", value); }
    /**
     * Falls back to MapCacheTime.Week when unset or when the stored name matches no constant.
     */
    public MapCacheTime getOnlineMapCacheTtl() { return enumValue("online_map_cache_ttl", MapCacheTime.Week); }
    public void setOnlineMapCacheTtl(MapCacheTime value) { put("online_map_cache_ttl", value); }
    /**
     * MarkingMode is written fully qualified because it is not imported; it is stored by name like
     * the other enums, with default PRECISE.
     */
    public com.dallefen.haiker.creator.models.MarkingMode getSelectedMarkingMode() { return enumValue("marking_mode", com.dallefen.haiker.creator.models.MarkingMode.PRECISE); }
    public void setSelectedMarkingMode(com.dallefen.haiker.creator.models.MarkingMode value) { put("marking_mode", value); }
    /**
     * The default is an asset-relative path of the same icons/<name> form that ChangeIconDialog's
     * picker lists.
     */
    public String getDefaultWaypointIcon() { return string("waypoint_icon", "icons/waypoint.png"); }
    public void setDefaultWaypointIcon(String value) { put("waypoint_icon", value); }
    /**
     * Default 50, with no bounds check; callers get whatever int was stored.
     */
    public int getMarkersClusteringCount() { return integer("markers_clustering_count", 50); }
    public void setMarkersClusteringCount(int value) { put("markers_clustering_count", value); }
    public AppTheme getAppTheme() { return enumValue("app_theme", AppTheme.AUTO); }
    public void setAppTheme(AppTheme value) { put("app_theme", value); }
    /** GPS update interval in milliseconds. */
    public long getGpsRefreshInterval() { return prefs.getLong("gps_refresh_interval", 1000L); }
    public void setGpsRefreshInterval(long value) { prefs.edit().putLong("gps_refresh_interval", value).apply(); }

    // Compass
    public boolean getShowCompass() { return bool("show_compass", true); }
    public void setShowCompass(boolean value) { put("show_compass", value); }
    public boolean getCompassUseTrueNorth() { return bool("compass_use_true_north", false); }
    public void setCompassUseTrueNorth(boolean value) { put("compass_use_true_north", value); }
    public CompassSize getCompassMapSize() { return enumValue("compass_map_size", CompassSize.MEDIUM); }
    public void setCompassMapSize(CompassSize value) { put("compass_map_size", value); }
    /**
     * Default 0; no range is enforced here.
     */
    public int getCompassMapTransparency() { return integer("compass_map_transparency", 0); }
    public void setCompassMapTransparency(int value) { put("compass_map_transparency", value); }
    /** The map compass's x and y, null until it has been placed. */
    public kotlin.Pair<Float, Float> getCompassPosition() {
        // Only compass_x is checked for presence. setCompassPosition writes both keys in one
        // editor, so y exists whenever x does, and the -1f defaults are not reached for values
        // written through the setter.
        return prefs.contains("compass_x") ? new kotlin.Pair<>(prefs.getFloat("compass_x", -1f), prefs.getFloat("compass_y", -1f)) : null;
    }
    /**
     * Both coordinates go in a single apply, so no reader sees one without the other; p must be
     * non-null.
     */
    public void setCompassPosition(kotlin.Pair<Float, Float> p) { prefs.edit().putFloat("compass_x", p.getFirst()).putFloat("compass_y", p.getSecond()).apply(); }

    // Maps and lists
    public int getLastOpenedMapId() { return integer("last_opened_map_id", 1); }
    public void setLastOpenedMapId(int value) { put("last_opened_map_id", value); }
    /**
     * An empty string means no offline file; getSelectedMap then uses an online map even when the
     * type is Offline.
     */
    public String getOfflineMapPath() { return string("offline_map_path", ""); }
    public void setOfflineMapPath(String value) { put("offline_map_path", value); }
    /** Address of the offline map download server's listing (an Apache directory index). */
    public String getOfflineMapsServer() { return string("offline_maps_server", "https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/v5/"); }
    public void setOfflineMapsServer(String value) { put("offline_maps_server", value); }
    /**
     * Null by default; getSelectedMap then matches no map id and returns the provider's default
     * map.
     */
    public String getOnlineMapId() { return string("online_map_id", null); }
    public void setOnlineMapId(String value) { put("online_map_id", value); }
    public SelectedMapType getSelectedMapType() { return enumValue("selected_map_type", SelectedMapType.Online); }
    public void setSelectedMapType(SelectedMapType value) { put("selected_map_type", value); }
    /**
     * Sort types are stored by numeric id rather than by name, and ListSortTypeLookup maps the id
     * back; the default is SORT_NEW_FIRST.
     */
    public ListSortType getFiguresListSort() { return ListSortTypeLookup.fromId(integer("figures_list_sort", ListSortType.SORT_NEW_FIRST.getId())); }
    public void setFiguresListSort(ListSortType value) { put("figures_list_sort", value.getId()); }
    public ListSortType getMapsListSort() { return ListSortTypeLookup.fromId(integer("maps_list_sort", ListSortType.SORT_NEW_FIRST.getId())); }
    public void setMapsListSort(ListSortType value) { put("maps_list_sort", value.getId()); }
    /**
     * Kept as text exactly as given; an empty string when no backup time was saved.
     */
    public String getLastBackupTime() { return string("last_backup_time", ""); }
    public void setLastBackupTime(String value) { put("last_backup_time", value); }

    /** Time of the first start; stored on the first read. */
    public long getFirstOpeningDate() {
        // A value of 0 marks the date as unset. The first call stores the current time, and every
        // later call returns that same time.
        long value = prefs.getLong("first_opening_date", 0L);
        if (value == 0L) {
            value = System.currentTimeMillis();
            prefs.edit().putLong("first_opening_date", value).apply();
        }
        return value;
    }

    /**
     * Returns 0 until a time has been saved.
     */
    public long getLastPromoShownTime() { return prefs.getLong("last_promo_shown_time", 0L); }
    public void setLastPromoShownTime(long value) { prefs.edit().putLong("last_promo_shown_time", value).apply(); }

    // Tutorials and one-time notices
    public boolean getDarkModeMigrationShown() { return bool("dark_mode_migration_shown", false); }
    public void setDarkModeMigrationShown(boolean value) { put("dark_mode_migration_shown", value); }
    public boolean getShowcaseIntroCompleted() { return bool("showcase_intro_completed", false); }
    public void setShowcaseIntroCompleted(boolean value) { put("showcase_intro_completed", value); }
    public boolean getShowcaseNewGpsFollowCompleted() { return bool("showcase_new_gps_follow_completed", false); }
    public void setShowcaseNewGpsFollowCompleted(boolean value) { put("showcase_new_gps_follow_completed", value); }
    public boolean getShowcaseGpsRecordingCompleted() { return bool("showcase_gps_recording_completed", false); }
    public void setShowcaseGpsRecordingCompleted(boolean value) { put("showcase_gps_recording_completed", value); }
    public boolean getShowcaseMarkingModeCompleted() { return bool("showcase_marking_mode_completed", false); }
    public void setShowcaseMarkingModeCompleted(boolean value) { put("showcase_marking_mode_completed", value); }
    public boolean getShowcaseTrackCompleted() { return bool("showcase_track_completed", false); }
    public void setShowcaseTrackCompleted(boolean value) { put("showcase_track_completed", value); }
    public boolean getImportOnboardingShown() { return bool("import_onboarding_shown", false); }
    public void setImportOnboardingShown(boolean value) { put("import_onboarding_shown", value); }
    public boolean getMultiDeleteTutShowed() { return bool("multi_delete_tut_showed", false); }
    public void setMultiDeleteTutShowed(boolean value) { put("multi_delete_tut_showed", value); }
    public boolean getWaypointTutShowed() { return bool("waypoint_tut_showed", false); }
    public void setWaypointTutShowed(boolean value) { put("waypoint_tut_showed", value); }
    public boolean getUserConsentPreferencesShown() { return bool("user_consent_preferences_shown", false); }
    public void setUserConsentPreferencesShown(boolean value) { put("user_consent_preferences_shown", value); }

    // CSV export
    public boolean getCsvExportSeparatorComma() { return bool("csv_export_separator_comma", true); }
    public void setCsvExportSeparatorComma(boolean value) { put("csv_export_separator_comma", value); }
    public boolean getCsvExportTimestampUtc() { return bool("csv_export_timestamp_utc", true); }
    public void setCsvExportTimestampUtc(boolean value) { put("csv_export_timestamp_utc", value); }
    public boolean getCsvExportMetadata() { return bool("csv_export_metadata", false); }
    public void setCsvExportMetadata(boolean value) { put("csv_export_metadata", value); }
    public boolean getCsvExportEmptyRowBetweenFigures() { return bool("csv_export_empty_row", true); }
    public void setCsvExportEmptyRowBetweenFigures(boolean value) { put("csv_export_empty_row", value); }
    public boolean getCsvExportUtf8Bom() { return bool("csv_export_utf8_bom", true); }
    public void setCsvExportUtf8Bom(boolean value) { put("csv_export_utf8_bom", value); }

    /** CSV columns as (field id, checked) in the user's order, stored as "id:true,id:false"; null until saved. */
    private java.util.List<kotlin.Pair<String, Boolean>> csvFields(String key) {
        // Splits the text on commas, then each entry on colons. Entries that do not split into
        // exactly two parts are skipped, and any flag other than "true" (ignoring case) reads as
        // false. For example, "elevation:true,speed:false" gives [(elevation, true), (speed,
        // false)]. A saved empty list is stored as "" and reads back as an empty list, not null.
        String text = string(key, null);
        // Null means no list was ever saved, which getCsvExportFieldsForSystem treats as a request
        // for the default order.
        if (text == null) return null;
        java.util.List<kotlin.Pair<String, Boolean>> result = new java.util.ArrayList<>();
        for (String entry : text.split(",")) {
            String[] parts = entry.split(":");
            if (parts.length == 2) result.add(new kotlin.Pair<>(parts[0], Boolean.parseBoolean(parts[1])));
        }
        return result;
    }

    private void putCsvFields(String key, java.util.List<kotlin.Pair<String, Boolean>> fields) {
        StringBuilder sb = new StringBuilder();
        // Writes id:checked pairs with a comma before every pair but the first; the Boolean is
        // written as true or false, which csvFields parses back.
        for (kotlin.Pair<String, Boolean> field : fields) sb.append(sb.length() > 0 ? "," : "").append(field.getFirst()).append(':').append(field.getSecond());
        put(key, sb.toString());
    }

    public java.util.List<kotlin.Pair<String, Boolean>> getCsvExportFieldsUtm() { return csvFields("csv_export_fields_utm"); }
    public void setCsvExportFieldsUtm(java.util.List<kotlin.Pair<String, Boolean>> value) { putCsvFields("csv_export_fields_utm", value); }
    public java.util.List<kotlin.Pair<String, Boolean>> getCsvExportFieldsLatLng() { return csvFields("csv_export_fields_latlng"); }
    public void setCsvExportFieldsLatLng(java.util.List<kotlin.Pair<String, Boolean>> value) { putCsvFields("csv_export_fields_latlng", value); }

    /** The checked CSV columns of a coordinate system in the stored order, else in the default order. */
    public java.util.List<com.dallefen.haiker.export.CsvExportField> getCsvExportFieldsForSystem(CoordinatesSystem system) {
        // Only UTM has its own list; every other coordinate system shares the lat/lng list.
        java.util.List<kotlin.Pair<String, Boolean>> stored = system == CoordinatesSystem.UTM ? getCsvExportFieldsUtm() : getCsvExportFieldsLatLng();
        java.util.List<com.dallefen.haiker.export.CsvExportField> result = new java.util.ArrayList<>();
        // When nothing is saved, the checked entries of the default order are used. For UTM that
        // gives track_name, no, utm_zone, easting, northing, elevation and timestamp_iso.
        if (stored == null) {
            for (kotlin.Pair<com.dallefen.haiker.export.CsvExportField, Boolean> entry : com.dallefen.haiker.export.CsvExportField.Companion.defaultOrder(system)) {
                if (entry.getSecond()) result.add(entry.getFirst());
            }
        } else for (kotlin.Pair<String, Boolean> entry : stored) {
            // Ids that match no CsvExportField are dropped, as are unchecked ones. The result
            // keeps the user's order of checked, known columns, and a saved empty list gives no
            // columns.
            com.dallefen.haiker.export.CsvExportField field = com.dallefen.haiker.export.CsvExportField.Companion.fromId(entry.getFirst());
            if (field != null && entry.getSecond()) result.add(field);
        }
        return result;
    }

    /** Custom CSV headers of one coordinate system, by field id. */
    public Map<String, String> getCsvExportCustomHeaders(CoordinatesSystem system) {
        // Each header lives under its own key, csv_header_<system name>_<field id>; for UTM, the
        // key csv_header_UTM_easting yields the map entry easting.
        String prefix = "csv_header_" + system.name() + "_";
        Map<String, String> result = new HashMap<>();
        // Scans every stored key, because the headers have no list of their own; non-string values
        // under a matching prefix are ignored.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof String) {
                result.put(entry.getKey().substring(prefix.length()), (String) entry.getValue());
            }
        }
        return result;
    }

    /** An empty header removes the custom one. */
    public void setCsvExportCustomHeader(CoordinatesSystem system, String fieldId, String header) {
        String key = "csv_header_" + system.name() + "_" + fieldId;
        // Removing the key means the field no longer appears in getCsvExportCustomHeaders.
        if (header.isEmpty()) prefs.edit().remove(key).apply();
        else put(key, header);
    }

    public void clearCsvExportCustomHeaders(CoordinatesSystem system) {
        // One editor removes all matching keys and applies once. The keys are rebuilt from the
        // field ids that getCsvExportCustomHeaders returned, which are those keys with the same
        // prefix stripped.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : getCsvExportCustomHeaders(system).keySet()) {
            editor.remove("csv_header_" + system.name() + "_" + key);
        }
        editor.apply();
    }

    // Map type

    public List<CustomMapOverlay> getCustomOverlays() {
        // Reads a JSON array, with "[]" when unset; a stored literal null parses to null and is
        // replaced by an empty list, so callers can add to and remove from the result.
        List<CustomMapOverlay> list = new Gson().fromJson(string("custom_overlays", "[]"), new TypeToken<List<CustomMapOverlay>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Adds the overlay, or replaces the one with its id. */
    public void saveCustomOverlay(CustomMapOverlay overlay) {
        // Reads the list, changes it and writes back the whole array. Removing any entry with the
        // same id first keeps ids unique, and the saved overlay always ends up last in the list.
        List<CustomMapOverlay> list = getCustomOverlays();
        list.removeIf(o -> o.getId().equals(overlay.getId()));
        list.add(overlay);
        put("custom_overlays", new Gson().toJson(list));
    }

    public void removeCustomOverlay(String id) {
        List<CustomMapOverlay> list = getCustomOverlays();
        // An unknown id removes nothing but still rewrites the same array.
        list.removeIf(o -> o.getId().equals(id));
        put("custom_overlays", new Gson().toJson(list));
    }

    /** The offline file when offline is chosen, else the chosen online map (Google by default). */
    public MapType getSelectedMap() {
        String path = getOfflineMapPath();
        // The offline map is used only when the type is Offline and a path is stored; otherwise
        // the online lookup below runs.
        if (getSelectedMapType() == SelectedMapType.Offline && !path.isEmpty()) {
            // The name and id are the file name without a trailing .map, so /maps/alps.map gives
            // alps; other extensions stay in the name.
            String name = new File(path).getName().replaceFirst("\\.map$", "");
            return new OfflineMapType(name, name, com.dallefen.haiker.R.drawable.map_2d, false, null, 20f, path);
        }
        // Custom overlays are passed in so a saved online id can also match one of them; the first
        // map whose id equals the stored id wins.
        for (MapType map : MapsListProvider.INSTANCE.getAllMaps(getCustomOverlays())) {
            if (map.getId().equals(getOnlineMapId())) return map;
        }
        // Reached when no online id is stored or the stored id matches no map, for example after
        // the overlay it named was removed.
        return MapsListProvider.INSTANCE.getGoogleNormal();
    }

    public BoundBox getLastVisibleRegion() {
        String value = string("last_visible_region", null);
        if (value == null) return null;
        // Expects the four numbers setLastVisibleRegion writes, in the order xmin, xmax, ymin,
        // ymax, and passes them to BoundBox in that order.
        String[] v = value.split(",");
        return new BoundBox(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3]));
    }

    public void setLastVisibleRegion(BoundBox box) {
        // A null box writes nothing, so the previously stored region stays; the values are joined
        // with commas in the order the getter parses them.
        if (box != null) put("last_visible_region", box.getXmin() + "," + box.getXmax() + "," + box.getYmin() + "," + box.getYmax());
    }
}
