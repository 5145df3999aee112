package net.wellavik.libs.lib_flipper.datasources.local

import androidx.room.RoomDatabase
import flipper.datasource.ExperimentDao

/**
 * Room generates the concrete subclass, so instances come from a Room builder.
 */
abstract class FlipperDatabase : RoomDatabase() {
    abstract fun experimentDao(): ExperimentDao
}
