package scratch

import android.app.Application
import app.auth.CookieRepository
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.UserSession
import app.di10.getRootScope
import com.bravatec.android.lib.android.extensions.enableStrictMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinScratchTest {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val deps = object : ScratchDeps {
            override val flagSystemManager: app.flags.FeatureFlags by lazy { getKoin().getRootScope().get() }
            override val urlConfig: ServerConfig by lazy { getKoin().getRootScope().get() }
            override val analyticsUtils: AnalyticsUtils by lazy { getKoin().getRootScope().get() }
            override val flipperKaluesProvider: FlipperKaluesProvider by lazy { getKoin().getRootScope().get() }
            override val webViewManager: UserSession get() = error("no di14")
            override val storage: CookieRepository get() = error("no di14")
            override val networkManager: NetworkManager by lazy { getKoin().getRootScope().get() }
            override val webViewInfo: String = ""
        }
        try {
            deps.initKoin(application)
            val koin = deps.getKoin()
            println("flags " + deps.flagSystemManager)
            application.enableStrictMode()
            logging.Logger.register(applog.AppLogHandler())
            com.bravatec.android.lib.design_system.classes.EmojiCompatInitializer().setUp(application)
            val consent = koin.get<app.consent.ConsentManager>().isConsentGiven(app.consent2.ConsentCategory.TARGETING)
            println("consent " + consent)
            with(io.branch.referral.Branch.getInstance(application)) { disableTracking(!consent) }
            sdk.SdkInitializer.initialize(application)
            app.ads.AdsSettings.setPersonalizedAds(application, !consent)
            println("headers " + headers.HeaderValues.Authorization.value() + " " + headers.HeaderValues.Experiments.value(deps.flagSystemManager))
            println("api " + koin.get<api.errors.ApiErrorReporter>())
            println("reviews " + koin.get<app.reviews3.ReviewActions>())
            val dao = koin.get<flipper.datasource.ExperimentDao>()
            kotlinx.coroutines.runBlocking {
                dao.saveExperiment(experiment.LocalExperiment("b", null, "c", "e1", null, "v", "A", 5))
                dao.saveExperiment(experiment.LocalExperiment("b2", null, "c", "e1", null, "v", "B", 6))
                println("dao " + dao.getExperiment("e1"))
                dao.deleteExperiment("e1")
                println("dao " + dao.getExperiment("e1"))
            }
        } finally { stopKoin() }
    }
}
