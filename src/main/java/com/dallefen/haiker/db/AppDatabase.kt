/*
 * Declares the Room database over four entity tables at schema version 7, with three converter
 * classes for fields that are not plain columns. getDatabase builds it with every step in
 * Migrations.ALL and a DatabaseCallback registered on the builder.
 */
package com.dallefen.haiker.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.di.DatabaseCallback
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

/**
 * Room needs a chain of migrations from an older file's version up to 7, and this number must
 * match the open helper delegate's version.
 */
@Database(entities = [Track::class, WayPoint::class, MyMap::class, RecentSearch::class], version = 7)
@TypeConverters(DbConverters::class, PhotoTypeConverter::class, RecentSearchDataConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun figuresDao(): FiguresDao

    abstract fun recentSearchDao(): RecentSearchDao

    companion object {
        /**
         * File name that the builder uses for the database in the app's database directory.
         */
        const val NAME = "app-db.db"

        /** The passphrase is kept for an encrypted store; this build opens a plain Room database. */
        @JvmStatic
        fun getDatabase(context: Context, passphrase: ByteArray?): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, NAME)
                .addMigrations(*Migrations.ALL)
                .addCallback(DatabaseCallback())
                .build()
    }
}
