package app.userdata

import android.os.Looper
import android.webkit.CookieManager
import app.auth.CookieRepository
import app.di14.createNetworkModule
import app.password.CheckPasswordUseCase
import app.password.PasswordValidator
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import config.server.ServerConfigImpl
import endpoints.endpointsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.UserSession
import startup.startupModule
import stubs.server.LocalApiServer
import stubs.server.Store

/**
 * Koin started from the modules the app's start loads for the account screens (start-up, HTTP
 * client, createNetworkModule with the app's URL shapes, the settings view models' endpoints module), against the local API stand-in, with a
 * user signed in the way the app keeps a session: its cookies in the web cookie store, the session
 * user filled from them, and the Cookie header taken from them on every request.
 */
class SignedInAccount(val server: LocalApiServer, email: String, val password: String = "Secret123") {
    val user: Store.User = server.store().addUser(email, password, email.substringBefore('@'))
    val serverConfig = ServerConfigImpl("m", "www", "api", "bpapi", RuntimeEnvironment.getApplication(), android.R.string.ok)
    val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            startupModule(),
            httpClientModule(),
            createNetworkModule(
                serverConfig.siteUrl() + "/",
                lazy { "https://api.nuptials.example/app_users/2.5/" },
                "https://gpapi.nuptials.example/app_users/2.5/",
                lazy { true },
                { true },
            ),
            endpointsModule(serverConfig),
            module { factory<CheckPasswordUseCase> { PasswordValidator() } },
        )
    }.koin

    init {
        val cookies = koin.get<CookieRepository>()
        val session = server.store().openSession(user)
        mapOf(
            "PHPSESSID" to "phpSessionId", "UC" to "uc", "tkww-access-token" to "tkwwAccessToken",
            "tkww-refresh-token" to "tkwwRefreshToken", "USER_ID" to "userId", "USER_TIPO" to "userType",
        ).forEach { (cookie, field) -> cookies.setCookie(serverConfig.webHost(), cookie, session.get(field).asString) }
        cookies.fillUserFromCookies(CookieManager.getInstance().getCookie(serverConfig.webBaseUrl()), koin.get<UserSession>().user)
        koin.get<HttpClient>().dynamicHeaders = listOf({
            cookies.getNormalizedCookies(serverConfig.webHost())?.takeIf { it.isNotEmpty() }?.let { HttpHeader("Cookie", it) }
        })
    }

    /** Lets the main looper run until [done] holds (view models post from background threads). */
    fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
