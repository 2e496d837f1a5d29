package com.dallefen.haiker.di

import sqlite.Database
import coroutines.CoroutineScopeHolder

// Seeds the default map when the database is first created.
internal fun insertDefaultDataOnCreate(db: Database): suspend CoroutineScopeHolder.() -> Unit = {
    db.execSQL("INSERT INTO MyMap (name) values ('My Map')")
}
