package com.dallefen.haiker.di

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Fills a freshly created database with its default data. */
class DatabaseCallback : RoomDatabase.Callback() {
    /**
     * Runs only when the database file is first created; insertion finishes asynchronously after
     * onCreate returns.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        CoroutineScope(Dispatchers.IO).launch { InsertDefaultDataOnCreate(db) }
    }
}
