/*
 * Extends DeepScreen with visibility, back-navigation, host-activity and navigation-state hooks.
 * The visibility hook does nothing and both back methods return false unless overridden.
 */
package base

import android.app.Activity
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import app.webview.navigation.WebViewController

interface DeepNavigationScreen : DeepScreen {

    fun onPageVisibilityChanged(visible: Boolean) {}
    fun canGoBack(): Boolean = false
    fun goBack(): Boolean = false
    fun getHostActivity(): Activity?
    fun getNavigationState(): WebViewController?
}
