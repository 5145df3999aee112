/*
 * Keeps cached experiments in the Experiment table through Room, each call run by
 * CoroutinesRoom.execute, writes flagged as in a transaction and the read not. saveExperiment
 * works as an upsert: it tries an INSERT, and when that breaks a table constraint it runs an
 * UPDATE of the row matched by experimentId instead, both inside one transaction. The shared bind
 * helper fills both statements' eight placeholders in one order, so the two SQL column lists must
 * stay in step with it. getExperiment reads one row back by id, or null, and deleteExperiment
 * removes it.
 */
package flipper.datasource

import android.database.sqlite.SQLiteConstraintException
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import experiment.LocalExperiment
import java.util.concurrent.Callable

/**
 * The DAO Room's annotation processor makes for ExperimentDao: each call runs on Room's query
 * executor, values bound as parameters.
 */
@Suppress("ClassName")
class ExperimentDao_Impl(private val db: RoomDatabase) : ExperimentDao {

    /**
     * The insert and its fallback update run in one transaction, so no other write sees the row
     * between the failed insert and the update.
     */
    override suspend fun saveExperiment(experiment: LocalExperiment) {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                val store = db.openHelper.writableDatabase
                try {
                    store.compileStatement(
                        "INSERT INTO `Experiment` (`bucketingId`,`bucketingIdType`,`createdAt`,`updatedAt`," +
                            "`variantId`,`variantName`,`insertedAt`,`experimentId`) VALUES (?,?,?,?,?,?,?,?)"
                    ).use { it.bind(experiment).executeInsert() }
                } catch (e: SQLiteConstraintException) {
                    // Same bindings as the insert: positions 1 to 7 fill the SET list, and
                    // position 8, experimentId, lands on the WHERE clause.
                    store.compileStatement(
                        "UPDATE `Experiment` SET `bucketingId` = ?,`bucketingIdType` = ?,`createdAt` = ?," +
                            "`updatedAt` = ?,`variantId` = ?,`variantName` = ?,`insertedAt` = ? WHERE `experimentId` = ?"
                    ).use { it.bind(experiment).executeUpdateDelete() }
                }
            }
        })
    }

    override suspend fun deleteExperiment(experimentId: String) {
        CoroutinesRoom.execute(db, true, Callable {
            // The single placeholder is index 1; deleting an id with no row changes nothing and
            // raises no error.
            db.openHelper.writableDatabase.compileStatement("DELETE FROM Experiment WHERE experimentId = ?")
                .use { it.bindString(1, experimentId); it.executeUpdateDelete() }
        })
    }

    override suspend fun getExperiment(experimentId: String): LocalExperiment? =
        CoroutinesRoom.execute(db, false, Callable {
            // use closes the cursor on every path; an empty result returns null instead of an
            // experiment.
            db.query(SimpleSQLiteQuery("SELECT * FROM Experiment WHERE experimentId = ?", arrayOf(experimentId))).use { c ->
                if (!c.moveToFirst()) return@use null
                // Maps SQL NULL to Kotlin null; getColumnIndexOrThrow throws when the column is
                // absent from the result.
                fun text(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getString(it) }
                // experimentId and variantName are unwrapped with !!, so a row storing NULL in
                // either throws here.
                LocalExperiment(
                    bucketingId = text("bucketingId"),
                    bucketingIdType = text("bucketingIdType"),
                    createdAt = text("createdAt"),
                    experimentId = text("experimentId")!!,
                    updatedAt = text("updatedAt"),
                    variantId = text("variantId"),
                    variantName = text("variantName")!!,
                    insertedAt = c.getLong(c.getColumnIndexOrThrow("insertedAt")),
                )
            }
        })

    /**
     * Binds positions 1 to 6 from the six text fields, using bindNull for nulls (a null variantId
     * binds NULL at 5), then insertedAt at 7 and experimentId at 8.
     */
    private fun SupportSQLiteStatement.bind(e: LocalExperiment): SupportSQLiteStatement = apply {
        listOf(e.bucketingId, e.bucketingIdType, e.createdAt, e.updatedAt, e.variantId, e.variantName)
            .forEachIndexed { i, v -> if (v == null) bindNull(i + 1) else bindString(i + 1, v) }
        bindLong(7, e.insertedAt)
        bindString(8, e.experimentId)
    }
}
