/*
 * Builds a Koin module for the given app version string that wires up configuration, app-timing
 * and session objects. ScopedConfig and AppInfo are singletons, so every timing use case and
 * ServiceD/ServiceE share one AppInfo as their TimerSource, and that AppInfo shares the one
 * ScopedConfig. Everything else is a factory and yields a new instance on each injection. Each
 * get() is resolved by the constructor parameter's type when the object is first requested, not
 * when the module loads.
 */
package app.di13

import app.config.ConfigRepository
import app.config.ScopedConfig
import app.info.AppInfo
import app.session.SessionStore
import app.session.SessionStoreContract
import app.session.logout.LogoutAction
import app.session.logout.SessionLogoutAction
import app.session2.SessionContract
import app.session2.SessionImpl
import app.timing.GetAppInstallTimestampUseCase
import app.timing.GetFirstLoginTimestampUseCase
import app.timing.GetLastAppOpenTimestampUseCase
import app.timing.GetSessionCountUseCase
import app.timing.GetAppInstallTimestampUseCaseImpl
import app.timing.ServiceD
import app.timing.ServiceDContract
import app.timing.ServiceE
import app.timing.ServiceEContract
import app.timing.GetFirstLoginTimestampUseCaseImpl
import app.timing.GetLastAppOpenTimestampUseCaseImpl
import app.timing.GetSessionCountUseCaseImpl
import app.timing.SetFirstLoginTimestampUseCaseImpl
import app.timing.SetFirstLoginTimestampUseCase
import app.timing.TimerSource
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import session2.SessionStoreImpl
import session2.SessionStoreImplContract

fun appVersionModule(appVersion: String) = module {
    // androidContext() throws unless Koin was started with an Android context, so this single can
    // only be created after that setup.
    single {
        ScopedConfig(context = androidContext())
    } bind ConfigRepository::class

    // Binding as TimerSource makes this single instance what every timerSource = get() below
    // receives, carrying the captured appVersion.
    single {
        AppInfo(version = appVersion, configRepository = get())
    } bind TimerSource::class

    factory {
        SessionLogoutAction(sessionRepository = get())
    } bind LogoutAction::class

    factory {
        GetAppInstallTimestampUseCaseImpl(timerSource = get())
    } bind GetAppInstallTimestampUseCase::class

    factory {
        ServiceD(timerSource = get())
    } bind ServiceDContract::class

    factory {
        ServiceE(timerSource = get())
    } bind ServiceEContract::class

    factory {
        GetLastAppOpenTimestampUseCaseImpl(timerSource = get())
    } bind GetLastAppOpenTimestampUseCase::class

    factory {
        GetFirstLoginTimestampUseCaseImpl(timerSource = get())
    } bind GetFirstLoginTimestampUseCase::class

    factory {
        GetSessionCountUseCaseImpl(timerSource = get())
    } bind GetSessionCountUseCase::class

    // These three session objects may share one repository only if the repository's own definition
    // is a single.
    factory {
        SessionStore(sessionRepository = get())
    } bind SessionStoreContract::class

    factory {
        SessionImpl(sessionRepository = get())
    } bind SessionContract::class

    factory {
        SessionStoreImpl(sessionRepository = get())
    } bind SessionStoreImplContract::class

    factory {
        SetFirstLoginTimestampUseCaseImpl(timerSource = get())
    } bind SetFirstLoginTimestampUseCase::class
}
