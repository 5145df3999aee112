/*
 * Checks an incoming push token against the token of the dedicated push FirebaseApp, which
 * PushNotificationsManager registers under its tag. handleToken asks that app's FirebaseInstanceId
 * for its current token asynchronously. Only when the task succeeds and the two tokens match is
 * the token stored in preferences under tokenKey and sent on. Sending launches a registration call
 * on the IO dispatcher and then, without waiting for it, invokes the update callback and passes
 * the token to AppsFlyer. Mismatches and failures are only logged.
 */
package app.notifications

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import deviceauth.DeviceAuthApi
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class FirebaseTokenManagerImpl(
    private val context: Context,
    private val versionName: String,
    private val googleApiAvailability: GoogleApiAvailability,
    private val onUpdateDeviceToken: (String) -> Unit,
    private val preferencesProvider: PreferencesProvider,
    private val tokenKey: String
) : PushTokenHandler {

    override fun isPlayServicesAvailable(): Boolean {
        // Only the success result code 0 counts as available, so any other status returns false.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == 0
    }

    override fun handleToken(token: String, authService: DeviceAuthApi) {
        Timber.tag("DEVICE_TOKEN").d("handleToken: %s", token)
        requestFirebaseToken(token, authService)
    }

    private fun requestFirebaseToken(token: String, authService: DeviceAuthApi) {
        val pushNotificationsFirebaseApp =
            FirebaseApp.getInstance(PushNotificationsManager.getPushTag())

        // A null app skips the request and is only logged.
        pushNotificationsFirebaseApp?.let { firebase ->
            FirebaseInstanceId.getInstance(firebase)
                .instanceId
                .addOnCompleteListener { task ->
                    onTokenTaskComplete(
                        token,
                        this,
                        authService,
                        task
                    )
                }
        } ?: Timber.tag("DEVICE_TOKEN").d("PushNotificationsFirebaseApp is null")
    }

    private fun onTokenTaskComplete(token: String, tokenHandler: FirebaseTokenManagerImpl, authService: DeviceAuthApi, task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            val pushToken = task.result?.token
            // A null result gives a null pushToken, which cannot equal the non-null token, so the
            // token is ignored.
            if (token == pushToken) {
                Timber.tag("DEVICE_TOKEN")
                    .d("Received token is from the Push Notification Firebase project: %s", token)
                tokenHandler.handleValidToken(token, authService)
            } else {
                Timber.tag("DEVICE_TOKEN")
                    .d("Received token isn't from the Push Notification Firebase project. Don't do anything with it")
            }
        } else {
            Timber.tag("DEVICE_TOKEN")
                .e(task.exception, "getInstanceId failed")
        }
    }

    private fun handleValidToken(token: String, authService: DeviceAuthApi) {
        Timber.tag("DEVICE_TOKEN").d("handleValidToken: %s", token)

        // Stored before sending, so the token is kept even if registration later fails.
        preferencesProvider.putString(key = tokenKey, value = token)
        sendRegistrationToServer(token, authService)
    }

    /**
     * Persist token to third-party servers.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String, authService: DeviceAuthApi) {

        // Reads the ANDROID_ID secure setting to identify the device in the registration call.
        val deviceId = android.provider.Settings.Secure.getString(
            context.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )

        // A fresh scope is created for each call. Errors are caught and logged so they do not
        // escape the coroutine, and the steps below run without waiting for the result.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                authService.registerDevice(token, versionName, deviceId)
                Timber.tag("DEVICE_TOKEN").d("registerDevice success")
            } catch (e: Throwable) {
                Timber.tag("DEVICE_TOKEN").e(e, "RegisterDevice failure")
            }
        }

        onUpdateDeviceToken(token)

        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }
}
