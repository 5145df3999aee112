/*
 * Builds a Koin module that wires the authentication, session, account, credential, password,
 * push-token and device-id classes. Caller-supplied values (API URL, version name and callbacks)
 * are captured into constructors, and the remaining arguments come from get() against whatever
 * modules are loaded alongside. Definitions marked single are created once on first request and
 * then shared; factory definitions build a new instance on every request.
 */
@file:JvmName("AppModule")

package di6

import com.google.android.gms.common.GoogleApiAvailability
import app.auth2.AuthRemoteDataSource
import app.auth2.AuthRemoteDataSourceImpl
import app.notifications.DeviceIdProvider
import app.notifications.DeviceIdProviderImpl
import app.notifications.FirebaseTokenManagerImpl
import app.notifications.PushTokenHandler
import app.password.CheckPasswordUseCase
import app.password.PasswordValidator
import auth2.AuthRepositoryImpl
import auth3.ResetPasswordUseCase
import auth3.ResetPasswordUseCaseImpl
import auth4.PasswordResetUseCase
import auth4.PasswordResetUseCaseImpl
import deeplink.DeepLinkTracker
import deviceauth.DeviceAuthServiceProvider
import deviceauth.HttpDeviceAuthServiceProvider
import auth.AuthRepository
import credentials.CredentialsRepository
import credentials.CredentialsRepositoryImpl
import session.SessionRepository
import session.SessionRepositoryImpl
import account.AccountRepository
import account.AccountRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

// Registers the authentication, password and device token dependencies.
fun authModule(
    apiUrl: String,
    versionName: String,
    onUpdateDeviceToken: (String) -> Unit,
    onGetCookie: (String, String) -> String?,
    onCookieToDomain: (String, String, String) -> Unit,
    isInternetAvailable: () -> Boolean
): Module = module {
    // bind exposes the instance under the interface type as well, so consumers can request
    // AuthRemoteDataSource.
    single { AuthRemoteDataSourceImpl(get(), apiUrl, isInternetAvailable) } bind
        AuthRemoteDataSource::class
    single { AuthRepositoryImpl(get()) } bind AuthRepository::class
    // These repositories are rebuilt on each resolution, unlike the single AuthRepositoryImpl
    // above.
    factory { SessionRepositoryImpl(get()) } bind SessionRepository::class
    factory { AccountRepositoryImpl(get()) } bind AccountRepository::class
    factory { CredentialsRepositoryImpl(get()) } bind CredentialsRepository::class
    factory { PasswordValidator() } bind CheckPasswordUseCase::class
    factory { PasswordResetUseCaseImpl(get()) } bind PasswordResetUseCase::class
    factory { ResetPasswordUseCaseImpl(get()) } bind ResetPasswordUseCase::class
    single { HttpDeviceAuthServiceProvider(get(), apiUrl) } bind DeviceAuthServiceProvider::class
    // Without bind, this is resolvable only by its concrete type.
    single { DeepLinkTracker() }
    single {
        // Resolution fails unless some loaded module provides a definition qualified
        // "Parameters.tokenKey".
        FirebaseTokenManagerImpl(
            get(),
            versionName,
            GoogleApiAvailability.getInstance(),
            onUpdateDeviceToken,
            get(),
            get(named("Parameters.tokenKey")),
        )
    } bind PushTokenHandler::class
    single {
        // Likewise needs a definition qualified "GUID.randomKey"; the two cookie callbacks pass
        // straight through.
        DeviceIdProviderImpl(
            get(),
            get(),
            onGetCookie,
            onCookieToDomain,
            get(named("GUID.randomKey"))
        )
    } bind DeviceIdProvider::class
}
