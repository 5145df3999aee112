/*
 * Tracks how long the app stays in the foreground by keeping a list of resumed activities.
 * onActivityResumed records sessionStart when the list is empty and adds the activity, and
 * onActivityStopped removes it. When the list empties and the user has an idCustomUser, it sends
 * the session's start and end times in seconds, device details and whether a session was sent
 * before to the device auth service on an IO coroutine. The report's values are read before
 * sessionStart is reset, so the next resume starts a fresh session.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import deviceauth.DeviceAuthServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.UserSession
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class ActivityLifecycleTracker(
    private val userProvider: UserSession
) :
    Application.ActivityLifecycleCallbacks, KoinComponent {

    /**
     * Set on the first resume while no activity is resumed, and cleared after each background
     * report; null means no session is open.
     */
    private var sessionStart: Date? = null
    /**
     * Stays false until the first background report from this instance, then stays true; it is
     * sent as 1 or 0.
     */
    private var tracked: Boolean = false

    private val sessionService: DeviceAuthServiceProvider by inject()
    private val preferences: PreferencesProvider by inject()

    /**
     * Activities that have been resumed and not yet stopped. An empty list means the app has no
     * visible activity, because entries are removed on stop and not on pause.
     */
    private val resumedActivities = mutableListOf<Activity>()

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.tag("LauncherUsersAndroid").d("onActivityStopped: %s", activity.localClassName)
        // A stop for an activity that was never tracked, with the list already empty, does nothing
        // and cannot send a second report.
        if (resumedActivities.isNotEmpty()) {
            var i = 0
            val length = resumedActivities.size
            while (i < length) {
                // The break ends the scan right after the removal, so the loop never indexes past
                // the shortened list.
                if (resumedActivities[i] == activity) {
                    resumedActivities.remove(activity)
                    break
                }
                i++
            }

            Timber.tag("LauncherUsersAndroid").d("onActivityStopped: %d", resumedActivities.size)
            // Reports only when the last tracked activity stops and a custom user id exists. If
            // there is no custom user id, sessionStart is kept, so the next session's start stays
            // at the earlier time.
            if (resumedActivities.isEmpty() && userProvider.user.idCustomUser != null) {
                Timber.tag("LauncherUsersAndroid").d("Track app session: App Goes To Background")
                val sdk: String = Build.VERSION.RELEASE
                val manufacturer: String = Build.MANUFACTURER
                val model: String = Build.MODEL

                val token = preferences.getString(key = "sharedPreferencesToken")
                // Read before launching, since the session start is cleared right below
                val startDate = sessionStart
                val wasTracked = tracked
                // The coroutine runs on a new scope that is not tied to any activity, so the
                // report still completes after the app is backgrounded. Any failure, including the
                // userId conversion, is caught and only logged.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // If no start was recorded, the start falls back to now, giving a session
                        // of zero length. Milliseconds are truncated to whole seconds, so 5,999 ms
                        // becomes 5.
                        sessionService.getDeviceAuthService().trackAppSession(
                            token.orEmpty(),
                            "8.23.2",
                            userProvider.user.idCustomUser,
                            if (wasTracked) 1 else 0,
                            "Android",
                            sdk,
                            manufacturer,
                            model,
                            userProvider.user.userId.toInt(),
                            TimeUnit.MILLISECONDS.toSeconds(
                                (startDate ?: Date()).time
                            ),
                            TimeUnit.MILLISECONDS.toSeconds(Date().time)
                        )
                        Timber.tag("LauncherUsersAndroid").i("trackAppSession success")

                    } catch (e: Throwable) {
                        Timber.tag("LauncherUsersAndroid").e(e, "trackAppSession failure")
                    }
                }
                // These run right after the launch and not inside the coroutine, which is why
                // startDate and wasTracked were copied first.
                sessionStart = null
                tracked = true
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.tag("LauncherUsersAndroid").d("onActivityResumed: %s", activity.localClassName)
        // Only the first resume of a session sets the start. A resume that arrives while
        // sessionStart is still set keeps the earlier time.
        if (resumedActivities.isEmpty() && sessionStart == null) {
            sessionStart = Date()
        }
        // Prevents duplicates, so the single removal on stop is enough to take the activity out.
        if (!resumedActivities.contains(activity)) {
            resumedActivities.add(activity)
        }
        Timber.tag("LauncherUsersAndroid").d("onActivityResumed: %d", resumedActivities.size)
    }
}
