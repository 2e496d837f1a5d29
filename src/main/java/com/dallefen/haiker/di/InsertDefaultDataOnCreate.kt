package com.dallefen.haiker.di

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope

// Seeds the default map when the database is first created.
internal fun insertDefaultDataOnCreate(db: SupportSQLiteDatabase): suspend CoroutineScope.() -> Unit = {
    db.execSQL("INSERT INTO MyMap (name) values ('My Map')")
}
