/*
 * Checks how `NetworkManagerImpl` reads connectivity from a shadowed `ConnectivityManager`. The
 * test first makes Wi-Fi the active network, with a Wi-Fi transport in its capabilities, and
 * expects internet access and the type "wifi". It then clears the active network and expects no
 * access and an empty type. Last, it checks which exceptions count as connection failures.
 */
package com.bravatec.android.lib.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.UnknownHostException

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The manager is built from the real system services, which Robolectric backs with shadows the
     * test can change.
     */
    private val manager = NetworkManagerImpl(
        connectivity,
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
    )

    @Test
    @Suppress("DEPRECATION")
    fun reportsTheConnectionTypeOfTheActiveNetwork() {
        // A connected Wi-Fi `NetworkInfo` with subtype 0, marked available.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED,
        )
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        // The capabilities are keyed by `activeNetwork`, so they are only read once the active
        // network info has been set.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            },
        )
        assertTrue(manager.isInternetAvailable())
        assertEquals("wifi", manager.getConnectionType())

        // With no active network, the manager reports no internet, and the empty string below is
        // its connection type.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(manager.isInternetAvailable())
        assertEquals("", manager.getConnectionType())
        assertTrue(manager.isConnectionException(UnknownHostException()))
        // An `UnknownHostException` counts as a connection failure, while an unrelated exception
        // does not.
        assertFalse(manager.isConnectionException(IllegalStateException()))
    }
}
