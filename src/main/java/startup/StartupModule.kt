package startup

import app.planner.di.flipperModule
import app.prefs.prefsModule
import events.SharedEvents
import locale.LocaleProvider
import okhttp3.CookieJar
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import web.CommonWebUtils

/**
 * What the application needs before the other modules load: the native key providers, the named
 * preference keys, the HTTP client's cookie jar (none: the session cookie goes out as a header
 * taken from the web view's cookie store), the shared events, the user agent builder, the app's
 * language and the survey start.
 */
fun startupModule(): Module = module {
    includes(flipperModule, prefsModule, survey.di.module)
    single<CookieJar> { CookieJar.NO_COOKIES }
    single { SharedEvents() }
    single { CommonWebUtils() }
    single { LocaleProvider(androidContext()) }
}
