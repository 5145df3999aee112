/*
 * Builds a Koin module from connectivity and telephony managers, either of which may be null. It
 * provides a new image cropper for each request and singletons for network state, session cookies
 * and the soft keyboard. Each binding is also registered under its interface, so callers can
 * resolve the interface type.
 */
package app.di

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.api.ApiConfig
import app.imagecrop.ImageCropper
import app.imagecrop.ImageCropperImpl
import app.input.SoftKeyboardHandler
import app.input.SoftKeyboardHelper
import app.session.SessionCookieProvider
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import org.koin.dsl.bind
import org.koin.dsl.module

fun createNetworkModule(connectivityManager: ConnectivityManager?, telephonyManager: TelephonyManager?) =
    module {
        // A new cropper is made for each injection, from two Pair<Int, Int> parameters passed
        // in this order.
        factory { (first: Pair<Int, Int>?, second: Pair<Int, Int>?) ->
            ImageCropperImpl(first, second)
        } bind ImageCropper::class
        single {
            NetworkManagerImpl(
                connectivityManager = connectivityManager,
                telephonyManager = telephonyManager
            )
        } bind NetworkManager::class
        single {
            // ApiConfig gets one dependency from the module graph and a list of two cookie names,
            // and it is the instance served as SessionCookieProvider.
            ApiConfig(get(), listOf("PHPSESSID", "gp_anon_id"))
        } bind SessionCookieProvider::class
        single { SoftKeyboardHandler() } bind SoftKeyboardHelper::class
    }
