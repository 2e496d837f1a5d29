/*
 * Each of the six Migration objects runs the same upgrade, so Room can chain them from any version
 * 1 to 6 to reach 7. Once the first run has added what was absent, the later runs find nothing to
 * do. The column lists here must keep covering the names that AppDatabase_Impl validates, since
 * onValidateSchema checks the result by column name.
 */
package com.dallefen.haiker.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Steps from schema 1 to 7. What each old version held is not known here, so every step brings the
 * tables to the current schema: a missing table is created and a missing column is added with a
 * default.
 */
object Migrations {
    /**
     * Each entry is a full column definition, and the name used for the presence check is taken
     * from between its first two backticks.
     */
    private val tables = mapOf(
        "Track" to listOf("`id` TEXT NOT NULL PRIMARY KEY", "`name` TEXT NOT NULL DEFAULT ''",
            "`description` TEXT NOT NULL DEFAULT ''", "`color` INTEGER NOT NULL DEFAULT -65536",
            "`groupId` INTEGER NOT NULL DEFAULT 0", "`coordinates` TEXT NOT NULL DEFAULT '[]'",
            "`createdAt` INTEGER NOT NULL DEFAULT 0", "`isVisible` INTEGER NOT NULL DEFAULT 1",
            "`type` TEXT NOT NULL DEFAULT 'track'", "`photos` TEXT NOT NULL DEFAULT '[]'"),
        "WayPoint" to listOf("`id` TEXT NOT NULL PRIMARY KEY", "`groupId` INTEGER NOT NULL DEFAULT 0",
            "`name` TEXT NOT NULL DEFAULT ''", "`description` TEXT NOT NULL DEFAULT ''",
            "`coordinate` TEXT NOT NULL DEFAULT ''", "`color` INTEGER NOT NULL DEFAULT -65536",
            "`icon` TEXT NOT NULL DEFAULT ''", "`createdAt` INTEGER NOT NULL DEFAULT 0",
            "`isVisible` INTEGER NOT NULL DEFAULT 1", "`photos` TEXT NOT NULL DEFAULT '[]'"),
        "MyMap" to listOf("`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", "`name` TEXT NOT NULL DEFAULT ''"),
        "RecentSearch" to listOf("`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "`timestamp` INTEGER NOT NULL DEFAULT 0", "`type` TEXT NOT NULL DEFAULT 'coordinate'",
            "`name` TEXT NOT NULL DEFAULT ''", "`description` TEXT", "`latitude` REAL", "`longitude` REAL",
            "`figureId` TEXT", "`figureType` TEXT"),
    )

    private fun upgrade(db: SupportSQLiteDatabase) {
        for ((table, columns) in tables) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `$table` (${columns.joinToString(", ")})")
            val present = HashSet<String>()
            db.query("PRAGMA table_info(`$table`)").use { while (it.moveToNext()) present.add(it.getString(1)) }
            // For example, "`photos` TEXT NOT NULL DEFAULT '[]'" yields the name photos. If the
            // table lacks that column, the whole definition is appended, so existing rows get
            // '[]', which PhotoTypeConverter reads as no photos.
            columns.filter { it.substringAfter('`').substringBefore('`') !in present }
                .forEach { db.execSQL("ALTER TABLE `$table` ADD COLUMN $it") }
        }
    }

    /**
     * Each step covers one version, from to from + 1, and ALL lists them from 1→2 through 6→7 for
     * the builder.
     */
    private fun step(from: Int) = object : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) = upgrade(db)
    }

    @JvmField val MIGRATION_1_2 = step(1)
    @JvmField val MIGRATION_2_3 = step(2)
    @JvmField val MIGRATION_3_4 = step(3)
    @JvmField val MIGRATION_4_5 = step(4)
    @JvmField val MIGRATION_5_6 = step(5)
    @JvmField val MIGRATION_6_7 = step(6)
    @JvmField val ALL = arrayOf(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
}
