/*
 * Declares the Room database that stores LocalExperiment rows and exposes ExperimentDao as its
 * only access point.
 */
package net.wellavik.libs.lib_flipper.datasources.local

import androidx.room.Database
import androidx.room.RoomDatabase
import experiment.LocalExperiment
import flipper.datasource.ExperimentDao

@Database(entities = [LocalExperiment::class], version = 1, exportSchema = false)
abstract class FlipperDatabase : RoomDatabase() {
    abstract fun experimentDao(): ExperimentDao
}
