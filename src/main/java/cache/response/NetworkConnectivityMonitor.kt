/*
 * Tells a listener whether any network currently offers internet access. init registers a callback
 * limited to INTERNET-capable networks; onAvailable and onLost both go through onNetworkChanged,
 * which sends one combined boolean rather than per-network events. isConnected answers the same
 * question on demand. shutdown unregisters the callback, and it stays registered until that is
 * called.
 */
package cache.response

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * registerNetworkCallback and the capability lookups need ACCESS_NETWORK_STATE granted at runtime.
 */
@SuppressLint("MissingPermission")
internal class NetworkConnectivityMonitor(private val connectivityManager: ConnectivityManager, private val listener: NetworkMonitor.Listener) : NetworkMonitor {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onNetworkChanged(network, true)
        }

        override fun onLost(network: Network) {
            onNetworkChanged(network, false)
        }
    }

    init {
        val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * A null capabilities result, for example from a network that has gone, counts as not
     * connected.
     */
    override fun isConnected(): Boolean = connectivityManager.allNetworks.any { network ->
            connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
    }

    // The changed network counts as [connected]; every other network by its current capabilities.
    private fun onNetworkChanged(network: Network, connected: Boolean) {
        // The listener can get the same value twice: with two internet networks, losing one still
        // reports true.
        listener.onConnectivityChanged(
                connectivityManager.allNetworks.any { net -> if (net == network) connected else connectivityManager.getNetworkCapabilities(net)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false }
        )
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
