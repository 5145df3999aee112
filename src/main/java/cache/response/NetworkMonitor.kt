package cache.response

/** Whether the device is online, and the listener told each time that changes. */
internal interface NetworkMonitor {

    fun isConnected(): Boolean

    /** Stops watching the network. */
    fun shutdown()

    fun interface Listener {
        fun onConnectivityChanged(isOnline: Boolean)
    }
}
