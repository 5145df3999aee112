package com.bravatec.android.lib.android.network

/**
 * Manager that checks networks availability.
 */
interface NetworkManager {
    /**
     * Checks if any network is available including Wi-Fi and mobile data networks.
     */
    fun isInternetAvailable(): Boolean

    /**
     * Checks the connection type.
     * Possible values are
     * - Wi-Fi ("wifi")
     * - Mobile 2G ("2g")
     * - Mobile 3G ("3g")
     * - Mobile 4G ("4g")
     * - Mobile 5G ("5g")
     * - Mobile unknown ("unknown")
     * - None ("")
     */
    fun getConnectionType(): String

    /**
     * Checks if the given [throwable] is an [java.net.UnknownHostException]
     * or a [java.net.ConnectException].
     */
    fun isConnectionException(throwable: Throwable): Boolean
}
