package app.notifications

import android.content.Context
import net.wellavik.planner.cpp.KaluesProvider
import og.FirebaseApp
import og.FirebaseOptions
import ut0.Timber

class PushNotificationsManager {

    companion object {
        private val PUSH_TAG = "[PUSH_NOTIFICATIONS]"

        fun getPushTag() = PUSH_TAG
    }

    fun initialize(context: Context) {
        Timber.g("DEVICE_TOKEN").a("Initializing new Firebase custom app for Push Notifications...")
        initializeFirebaseApp(context)
    }

    private fun initializeFirebaseApp(context: Context) {
        val applicationId = KaluesProvider.getPusherPreKey()
        val apiKey = KaluesProvider.getPusherPrdKey()

        val options =
            FirebaseOptions.Builder()
                .c(applicationId)
                .b(apiKey)
                .build()

        // The app is registered under the push tag name, and FirebaseTokenManagerImpl looks it up
        // by that same name, so both must use getPushTag().
        FirebaseApp.r(context, options, getPushTag())
    }
}
