/*
 * Registers a secondary FirebaseApp named by PUSH_TAG, built from an application id and API key
 * read from KaluesProvider. Push-token code looks that app up by the same tag, so initialize has
 * to run before FirebaseTokenManagerImpl requests tokens.
 */
package app.notifications

import android.content.Context
import net.wellavik.planner.cpp.KaluesProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import timber.log.Timber

class PushNotificationsManager {

    companion object {
        private val PUSH_TAG = "[PUSH_NOTIFICATIONS]"

        fun getPushTag() = PUSH_TAG
    }

    fun initialize(context: Context) {
        Timber.tag("DEVICE_TOKEN").d("Initializing new Firebase custom app for Push Notifications...")
        initializeFirebaseApp(context)
    }

    private fun initializeFirebaseApp(context: Context) {
        val applicationId = KaluesProvider.pusherPreKey
        val apiKey = KaluesProvider.pusherPrdKey

        val options =
            FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .build()

        FirebaseApp.initializeApp(context, options, getPushTag())
    }
}
