/*
 * Checks, through a real LocalFlipperDataSource built by the app's own Koin module under
 * Robolectric, two rules: a second save for the same experiment name replaces the first, and a
 * read for that name returns null once the saved row is old. Each test passes an explicit
 * insertedAt, so the timestamp alone sets the row's age and no test has to wait.
 */
package flipper

import android.app.Application
import app.flipper2.createFlipperModule
import experiment.LocalExperiment
import flipper.datasource.LocalFlipperDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The experiments cache keeps each experiment's bucket in the app's Room database for a day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExperimentCacheTest {

    /**
     * koinApplication builds a Koin app that is not the global context, so nothing has to be
     * stopped after the test; the module's lambdas return null or do nothing.
     */
    private val cache = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(createFlipperModule(false, "key", { null }, { null }, {}, {}, { _, _ -> }))
    }.koin.get<LocalFlipperDataSource>()

    /**
     * Every experiment made here has the name "signup_from_home", so a second save targets the
     * same entry; only the variant and its "v-" prefixed id differ.
     */
    private fun experiment(variant: String, insertedAt: Long) =
        LocalExperiment("bucket-1", "session", "2026-01-01", "signup_from_home", null, "v-$variant", variant, insertedAt)

    @Test
    fun aSavedBucketIsReadBackAndReplacedByTheNextOne() = runBlocking {
        cache.saveExperiment(experiment("A", System.currentTimeMillis()))
        // Saved under the same name, B must replace A, so the read below gives B and not A.
        cache.saveExperiment(experiment("B", System.currentTimeMillis()))

        assertEquals("B", cache.getNonExpiredExperiment("signup_from_home")?.variantName)
    }

    @Test
    fun aBucketOlderThanADayIsDropped() = runBlocking {
        // 2 * 24 * 3600 * 1000L is 172,800,000 ms, two days back; the last factor is a Long, so
        // the product is a Long.
        cache.saveExperiment(experiment("A", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L))

        assertNull(cache.getNonExpiredExperiment("signup_from_home"))
    }
}
