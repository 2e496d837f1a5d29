/*
 * Groups analytics event names by screen into enums that each implement Event, so any constant can
 * be handed to the tracker. Each id joins a fixed group prefix to the constant's name. Renaming a
 * constant therefore changes the logged event name.
 */
package com.dallefen.haiker.util

/** Analytics events of user actions; id is the event name logged (group prefix + constant name). */
object Fa {
    interface Event {
        val id: String
    }

    enum class MapAction : Event {
        AutomaticallyRotateMap, Compass, CreateArea, CreateTrack, CreateWaypoint, DeleteDuplicates, ExportMap,
        FollowGps, MapType, MergeTracks, MyLocation, OpenFile, RecordGpsTrack, ScreenshotDraw, Search,
        ShowMarkingModeSelection, TracksList, Visibility;
        /**
         * For example, FollowGps is logged as map_FollowGps.
         */
        override val id get() = "map_$name"
    }

    enum class TrackAction : Event {
        AddPhotoInList;
        override val id get() = "track_$name"
    }

    enum class TrackEditAction : Event {
        Crosshair, Delete, DeleteAll, Duplicate, FreeTap, Insert, Undo, Update;
        /**
         * The prefix track_edit_ keeps these apart from TrackAction names, e.g. track_edit_Delete.
         */
        override val id get() = "track_edit_$name"
    }

    enum class WaypointAction : Event {
        /**
         * Shares its constant name with TrackAction, but the prefix gives it the distinct id
         * waypoint_AddPhotoInList.
         */
        AddPhotoInList;
        override val id get() = "waypoint_$name"
    }

    enum class MapListAction : Event {
        Delete, Export, OpenList, OpenTrack, Rename;
        override val id get() = "map_list_$name"
    }

    enum class MapFiguresListAction : Event {
        ChangeColor, ChangeIcon, Copy, Delete, Duplicate, Export, Merge, Share, VisibilityOff, VisibilityOn;
        override val id get() = "figures_list_$name"
    }

    enum class MarkingModeSelection : Event {
        Precise, FreeDraw, FreeTap;
        override val id get() = "marking_mode_$name"
    }

    enum class RandomActions : Event {
        InAppUpdateCompleted, ShowcaseIntroCancelled;
        override val id get() = "random_$name"
    }
}
