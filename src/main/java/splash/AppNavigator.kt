/*
 * Lists the screens splash code can open: main, onboarding, upgrade layer, or main with a URL or
 * an intent.
 */
package splash

import android.content.Intent

interface AppNavigator {
    fun openMainScreen();

    fun openOnboarding();

    fun openUpgradeLayer();

    fun openMainScreenWithUrl(url: String);

    fun openMainScreenWithIntent(intent: Intent);
}
