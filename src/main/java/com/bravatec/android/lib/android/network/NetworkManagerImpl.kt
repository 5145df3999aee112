/*
 * Reports connectivity state from the platform ConnectivityManager and TelephonyManager, either of
 * which may be null. isInternetAvailable reads the active network info. getConnectionType builds
 * on it: it classifies the active link as Wi-Fi or, failing that, maps the telephony network type
 * through MobileConnection to a short label. Any exception during classification is swallowed and
 * yields an empty string.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Manager that checks networks availability.
 */
@Suppress("DEPRECATION")
internal class NetworkManagerImpl(
    private val connectivityManager: ConnectivityManager?,
    private val telephonyManager: TelephonyManager?,
) : NetworkManager {

    /**
     * Checks if any network is available including Wi-Fi and mobile data networks.
     */
    override fun isInternetAvailable(): Boolean {
        // Stays false when the manager or the active network info is null; otherwise the network
        // must be both connected and available.
        var isConnected = false
        connectivityManager?.activeNetworkInfo?.apply {
            isConnected = this.isConnected and isAvailable
        }
        return isConnected
    }

    /**
     * @return "wifi" for Wi-Fi, mobile cellular - "2g", "3g", "4g", "5g" or "unknown" or empty string for no connection
     */
    override fun getConnectionType(): String {
        var result = ""

        // runCatching drops any failure, so result keeps its empty default, which is the same
        // value reported for no connection.
        kotlin.runCatching {
            if (isInternetAvailable()) {
                connectivityManager?.let { cm ->
                    val isWiFiConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        cm.getNetworkCapabilities(cm.getActiveNetwork())?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                    } else {
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false
                    }

                    // Any non-Wi-Fi active network is reported through mobileConnection, even
                    // without a telephony manager, which then gives unknown.
                    result = if (isWiFiConnected) "wifi" else if (!isWiFiConnected) mobileConnection else ""
                }
            }
        }

        return result
    }

    /**
     * Maps the current telephony network type to a generation. For example, NETWORK_TYPE_LTE
     * becomes G4 and then "4g", while an unlisted type or a null telephony manager stays NA and
     * becomes "unknown".
     */
    private val mobileConnection: String
        get() {
            var result = MobileConnection.NA
            telephonyManager?.let {
                result = when (it.networkType) {
                    TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM,
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN
                    -> MobileConnection.G2
                    TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                    TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD
                    -> MobileConnection.G3
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN
                    -> MobileConnection.G4
                    TelephonyManager.NETWORK_TYPE_NR
                    -> MobileConnection.G5
                    else -> MobileConnection.NA
                }
            }

            return result.let { transformMobileConnection(it) }
        }

    private fun transformMobileConnection(mobileConnection: MobileConnection): String =
        when (mobileConnection) {
            MobileConnection.G2 -> "2g"
            MobileConnection.G3 -> "3g"
            MobileConnection.G4 -> "4g"
            MobileConnection.G5 -> "5g"

            else -> "unknown"
        }

    override fun isConnectionException(throwable: Throwable): Boolean =
        throwable is UnknownHostException || throwable is ConnectException

    /**
     * NA stands for every network type not mapped to a generation.
     */
    enum class MobileConnection {
        NA, G2, G3, G4, G5
    }
}
