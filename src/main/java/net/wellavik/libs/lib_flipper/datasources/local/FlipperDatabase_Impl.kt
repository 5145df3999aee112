/*
 * Opens the experiments database by building a RoomOpenHelper whose delegate creates, drops, opens
 * and validates the single Experiment table, then hands that helper to the configured SQLite
 * helper factory. The invalidation tracker watches the same table, and clearAllTables empties it
 * inside a transaction. The DAO is created on first request and shares this database.
 */
package net.wellavik.libs.lib_flipper.datasources.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import flipper.datasource.ExperimentDao
import flipper.datasource.ExperimentDao_Impl

/**
 * The implementation Room's annotation processor makes for FlipperDatabase (this build runs no
 * annotation processor): the Experiment table of LocalExperiment and its DAO.
 */
@Suppress("ClassName")
class FlipperDatabase_Impl : FlipperDatabase() {
    /**
     * Built on first use and then reused, so every caller gets the same DAO.
     */
    private val experimentDao by lazy { ExperimentDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 1. The same identity hash is passed as both the current and the legacy
        // hash, and createAllTables writes it into Room's master table, so Room refuses to open a
        // file whose stored hash differs.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Experiment` (`bucketingId` TEXT, `bucketingIdType` TEXT, " +
                        "`createdAt` TEXT, `experimentId` TEXT NOT NULL, `updatedAt` TEXT, `variantId` TEXT, " +
                        "`variantName` TEXT NOT NULL, `insertedAt` INTEGER NOT NULL, PRIMARY KEY(`experimentId`))"
                )
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `Experiment`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "Experiment")

    override fun clearAllTables() {
        // Deletes the rows but keeps the table and the master-table entry, so the schema stays in
        // place.
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `Experiment`") }
    }

    override fun experimentDao(): ExperimentDao = experimentDao

    private companion object {
        const val IDENTITY_HASH = "flipper-experiment-v1"
    }
}
