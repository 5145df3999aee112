package app.module

import app.settings.flags.RemoteConfig
import config.server.ServerConfig
import config.server.ServerConfigImpl
import featureflags.RemoteConfigFlags
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal fun environmentModule(
    mobileWebSubdomain: String,
    webSubdomain: String,
    apiSubdomain: String,
    nativeApiSubdomain: String,
    customSchemeRes: Int
) = module {
    // One ServerConfigImpl is shared for the whole Koin scope, while RemoteConfigFlags is built
    // anew on each lookup around FirebaseRemoteConfig.getInstance().
    single {
        ServerConfigImpl(mobileWebSubdomain, webSubdomain, apiSubdomain, nativeApiSubdomain, androidContext(), customSchemeRes)
    } bind ServerConfig::class
    factory { RemoteConfigFlags(FirebaseRemoteConfig.getInstance()) } bind RemoteConfig::class
}
