/*
 * Publishes internet availability as LiveData of Boolean. When observers become active, the
 * current state is read from NetworkManager and a ConnectivityManager callback is registered. That
 * callback posts true on validated internet capabilities and rechecks after a network is lost, and
 * it is unregistered once no observers remain active. setValue drops repeated values, so observers
 * see only changes.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manager that checks networks availability as [LiveData].
 */
internal class NetworkStatusLiveDataImpl(
    private val connectivityManager: ConnectivityManager?,
    private val networkManager: NetworkManager,
) : MutableLiveData<Boolean>(), NetworkStatusLiveData {

    override fun observeForever(observer: Observer<in Boolean>) {
        super.observeForever(observer)
    }

    override fun observeNetworkStatus(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        super.observe(owner, observer)
    }

    /**
     * postValue also ends in setValue on the main thread, so values posted by the network callback
     * are filtered here too; for example, two true posts in a row notify observers once.
     */
    override fun setValue(value: Boolean) {
        // Avoid to set the same value twice
        if (this.value == value) {
            return
        }

        super.setValue(value)
    }

    /**
     * Created lazily and kept as one instance so onInactive unregisters exactly the callback that
     * onActive registered.
     */
    private val connectivityManagerCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)

                // Check that the network is available
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    postValue(true)
                }
            }

            override fun onLost(network: Network) {
                // Check if any network is available
                GlobalScope.launch(Dispatchers.IO) {
                    delay(100)
                    postValue(networkManager.isInternetAvailable())
                }
            }
        }
    }

    private fun updateConnection() {
        setValue(networkManager.isInternetAvailable())
    }

    override fun onActive() {
        super.onActive()

        // Seeds the value synchronously before any network callback arrives.
        updateConnection()

        // API 24 and above follow the default network, while older versions listen to any cellular
        // or Wi-Fi network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(connectivityManagerCallback)
        } else {
            val builder = NetworkRequest.Builder()

            // This adds the networks we can listen to
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

            connectivityManager?.registerNetworkCallback(
                builder.build(),
                connectivityManagerCallback,
            )
        }
    }

    override fun onInactive() {
        super.onInactive()

        connectivityManager?.unregisterNetworkCallback(
            connectivityManagerCallback,
        )
    }

    override fun removeObserver(owner: LifecycleOwner) {
        super.removeObservers(owner)
    }
}
