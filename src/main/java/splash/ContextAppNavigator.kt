/*
 * Opens app screens from a stored Context by building explicit intents that name the target
 * activity class. Each call starts the activity and returns without waiting for it. Only two
 * methods pass data on: one adds the URL as a "URL" extra, and the other redirects an intent
 * supplied by the caller.
 */
package splash

import android.content.Context
import android.content.Intent
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

/**
 * Every method calls startActivity on the given context, and no intent flags are added here.
 */
class ContextAppNavigator(private val context: Context) : AppNavigator {

    override fun openMainScreen() {
        context.startActivity(
            Intent()
                .setClass(
                    context,
                    MainActivity::class.java
                )
        )
    }

    override fun openOnboarding() {
        context.startActivity(
            Intent()
                .setClass(
                    context,
                    OnBoardingActivity::class.java
                )
        )
    }

    override fun openUpgradeLayer() {
        context.startActivity(
            Intent()
                .setClass(
                    context,
                    UpgradeLayerActivity::class.java
                )
        )
    }

    override fun openMainScreenWithUrl(url: String) {
        context.startActivity(
            Intent().apply {
                setClass(
                    context,
                    MainActivity::class.java
                )
                putExtra("URL", url)
            }
        )
    }

    /**
     * Changes the caller's intent in place: only its target component becomes MainActivity, while
     * its extras and data stay as they were.
     */
    override fun openMainScreenWithIntent(intent: Intent) {
        intent.setClass(
            context,
            MainActivity::class.java
        )
        context.startActivity(intent)
    }
}
