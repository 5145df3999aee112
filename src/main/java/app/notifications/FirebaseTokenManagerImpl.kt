package app.notifications

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import deviceauth.DeviceAuthApi
import od.GoogleApiAvailability
import og.FirebaseApp
import re.Task
import app.coroutines.core.CoroutineScope
import app.coroutines.core.Dispatchers
import app.coroutines.core.launch
import ut0.Timber

class FirebaseTokenManagerImpl(
    private val context: Context,
    private val versionName: String,
    private val googleApiAvailability: GoogleApiAvailability,
    private val onUpdateDeviceToken: (String) -> Unit,
    private val preferencesProvider: PreferencesProvider,
    private val tokenKey: String
) : PushTokenHandler {

    override fun isPlayServicesAvailable(): Boolean {
        return googleApiAvailability.g(context) == 0
    }

    override fun handleToken(token: String, authService: DeviceAuthApi) {
        Timber.g("DEVICE_TOKEN").a("handleToken: %s", token)
        requestFirebaseToken(token, authService)
    }

    private fun requestFirebaseToken(token: String, authService: DeviceAuthApi) {
        val pushNotificationsFirebaseApp =
            FirebaseApp.k(PushNotificationsManager.getPushTag())

        // If no app was registered under the push tag, nothing is requested and only a log line is
        // written.
        pushNotificationsFirebaseApp?.let { firebase ->
            FirebaseInstanceId.getInstance(firebase)
                .instanceId
                .d { task ->
                    onTokenTaskComplete(
                        token,
                        this,
                        authService,
                        task
                    )
                }
        } ?: Timber.g("DEVICE_TOKEN").a("PushNotificationsFirebaseApp is null")
    }

    /**
     * A token is acted on only when it equals the push app's instance ID token. A missing result
     * never matches, because token is non-null. A failed task is just logged.
     */
    private fun onTokenTaskComplete(token: String, tokenHandler: FirebaseTokenManagerImpl, authService: DeviceAuthApi, task: Task<InstanceIdResult>) {
        if (task.t()) {
            val pushToken = task.p()?.a()
            if (token == pushToken) {
                Timber.g("DEVICE_TOKEN")
                    .a("Received token is from the Push Notification Firebase project: %s", token)
                tokenHandler.handleValidToken(token, authService)
            } else {
                Timber.g("DEVICE_TOKEN")
                    .a("Received token isn't from the Push Notification Firebase project. Don't do anything with it")
            }
        } else {
            Timber.g("DEVICE_TOKEN")
                .c(task.o(), "getInstanceId failed")
        }
    }

    private fun handleValidToken(token: String, authService: DeviceAuthApi) {
        Timber.g("DEVICE_TOKEN").a("handleValidToken: %s", token)

        // The token is stored before the server call, so it stays saved even if registration
        // fails.
        preferencesProvider.putString(key = tokenKey, value = token)
        sendRegistrationToServer(token, authService)
    }

    /**
     * Persist token to third-party servers.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String, authService: DeviceAuthApi) {

        val deviceId = android.provider.Settings.Secure.getString(
            context.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )

        // Registration is fire-and-forget on IO. Failures are only logged, and the steps below run
        // at once without waiting for the server.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                authService.registerDevice(token, versionName, deviceId)
                Timber.g("DEVICE_TOKEN").a("registerDevice success")
            } catch (e: Throwable) {
                Timber.g("DEVICE_TOKEN").f(e, "RegisterDevice failure")
            }
        }

        // Runs whatever the outcome of the server registration.
        onUpdateDeviceToken(token)

        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }
}
