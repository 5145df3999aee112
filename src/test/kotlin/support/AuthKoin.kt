package support

import android.content.Intent
import android.os.Looper
import android.view.View
import app.cache.di.createCacheModule
import app.config2.AppConfig
import app.flags.FeatureFlags
import app.module.appModule
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.oauth.di.libOauthModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.facebook.FacebookSdk
import di.cdn.createCdnModule
import net.wellavik.launcher.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** Every remote flag off: the plain onboarding and sign-up forms. */
private val flagsOff = Proxy.newProxyInstance(FeatureFlags::class.java.classLoader, arrayOf(FeatureFlags::class.java)) { _, method, _ ->
    when (method.returnType) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        String::class.java -> ""
        else -> null
    }
} as FeatureFlags

/**
 * The onboarding and auth screens' Koin modules against the API stand-in at [onboardingApi], with definitions of
 * modules still outside the build (remote flags, legal pages) and the test's own [extra] ones.
 */
fun startAuthKoin(onboardingApi: String, vararg extra: Module) {
    val application = RuntimeEnvironment.getApplication()
    // The SDK's own start-up provider does not run under Robolectric.
    @Suppress("DEPRECATION")
    FacebookSdk.setApplicationId("1234567890")
    FacebookSdk.setClientToken("token")
    @Suppress("DEPRECATION")
    FacebookSdk.sdkInitialize(application)
    // A device has an id; the emulated one starts without.
    android.provider.Settings.Secure.putString(application.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    val notYetBuilt = module {
        single { flagsOff }
        single(named("legalTermsIntent")) { Intent("legal") }
        single(named("privacyPolicyIntent")) { Intent("privacy") }
    }
    startKoin {
        androidContext(application)
        modules(
            httpClientModule(), libTrackingModule(), libPreferencesModule, libOauthModule("server-client-id"),
            appModule("m", "www", "api", "bpapi", R.string.app_domain),
            createCdnModule("cdn", "domain", "US"),
            app.di.createNetworkModule(null, null),
            app.di14.createNetworkModule("https://www.nuptials.example", lazy { onboardingApi }, "https://gpapi.nuptials.example", lazy { false }) { true },
            createCacheModule("api", lazy<AppConfig> { error("not read") }, null),
            di6.createAppModule(onboardingApi, "8.23.2", {}, { _, _ -> null }, { _, _, _ -> }, { true }),
            signup.signupModule(onboardingApi) { true },
            app.di5.createAppModule("test-agent"),
            app.onboarding.di.onboardingModule(android.app.Activity::class.java, "test-agent"),
            notYetBuilt,
            *extra
        )
    }
}

/** Buttons ignore taps within a second of the last one (the emulated clock starts at zero). */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    // A design-system button takes the tap on its inner view.
    (if (view is GPButton) view.getChildAt(0) else view).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
