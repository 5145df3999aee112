// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served), with the
// members the AppsFlyer and Branch SDKs call. There is no GetApps store on the device, so a connection
// reports the service as unavailable.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor() {
    fun startConnection(listener: GetAppsReferrerStateListener) =
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)

    fun isReady(): Boolean = false

    fun getInstallReferrer(): GetAppsReferrerDetails = GetAppsReferrerDetails()

    fun endConnection() = Unit

    class Builder(context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        const val SERVICE_UNAVAILABLE = com.miui.referrer.annotation.GetAppsReferrerResponse.Companion.SERVICE_UNAVAILABLE

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
