package scratch

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.R
import app.config2.AppConfig
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import okhttp3.CookieJar
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinScratchTest {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            androidContext(application)
            val appConfig = AppConfig.create(application)
            modules(startup.startupModule())
            modules(app.module.appModule("m", "www", "api", "bpapi", R.string.app_domain))
            modules(app.di.createNetworkModule(application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager, application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager))
            modules(httpClientModule(koin.get<CookieJar>()))
            koin.get<HttpClient>()
            modules(libPreferencesModule, app.di13.createAppModule("8.23.2"))
            modules(reviews3.reviewsModule("https://api.nuptials.example/", application.packageName + "_preferences", lazy { true }, { true }, lazy { 1 }, lazy { 1 }, lazy { 1 }))
            modules(app.di.preferences.preferencesModule(application.packageName + "_preferences"))
        }.koin
        for (c in listOf(app.timing.GetAppInstallTimestampUseCase::class, app.session.logout.LogoutAction::class, com.bravatec.android.lib.android.network.NetworkManager::class,
                app.review5.ReviewPromptStore::class, sendreview.SendReviewUseCase::class, openreviewlayer.HasToOpenReviewLayerUseCase::class, torrario.RatingPrompt::class)) {
            println("OK " + koin.get<Any>(c))
        }
        val vm = koin.get<app.reviews3.ReviewActions>()
        vm.handleReviewsNewSession("8.23.2")
        println("hasToOpen " + vm.hasToOpenReviewLayer)
        stopKoin()
    }
}
