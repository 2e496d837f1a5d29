package com.dallefen.haiker.di

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.runBlocking

/** Fills a freshly created database with its default data. */
class DatabaseCallback : RoomDatabase.Callback() {
    /**
     * Runs only when the database file is first created; the default map is in place before
     * onCreate returns, so the first queries already see it.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        runBlocking(block = insertDefaultDataOnCreate(db))
    }
}
