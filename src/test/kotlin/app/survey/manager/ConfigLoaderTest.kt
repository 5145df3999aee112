package app.survey.manager

import android.app.Application
import android.os.Looper
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.infrastructure.network.SurveysConfigResponse
import com.talsano.surveys.infrastructure.network.TalsanoApi
import ml.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

/** The surveys the survey server serves are kept for showing, and a pending install report is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigLoaderTest {

    @Test
    fun servedSurveysAreKeptAndTheInstallIsReported() {
        val installs = AtomicInteger()
        val server = object : TalsanoApi {
            override suspend fun e() = SurveysConfigResponse(listOf(Survey(12), Survey(13)), c = true)
            override suspend fun a() {
                installs.incrementAndGet()
            }
        }
        val persistence = PersistenceManager()

        ConfigLoader(server, persistence, Logger()).loadConfig()

        val end = System.currentTimeMillis() + 5_000
        while ((persistence.workspace() == null || installs.get() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf(12L, 13L), persistence.workspace()?.surveys?.map { it.id })
        assertEquals(1, installs.get())
    }
}
