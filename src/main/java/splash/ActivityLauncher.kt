/*
 * Lets launch code bind an activity and a navigator, then start intents, optionally closing the
 * current activity.
 */
package splash

import android.app.Activity
import android.content.Intent

interface ActivityLauncher {
    fun attachActivity(view: Activity);

    fun launchIntent(intent: Intent, closeCurrentActivity: Boolean);

    fun setNavigator(navigator: AppNavigator)
}
