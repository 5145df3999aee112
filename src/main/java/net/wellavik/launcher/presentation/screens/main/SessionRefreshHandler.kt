/*
 * The received flag is ignored. Ads are always enabled on the navigator, and then its current
 * screen is stored in mainScreenState.
 */
package net.wellavik.launcher.presentation.screens.main

internal class SessionRefreshHandler(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        with(activity) {
            navigator.setAdsEnabled(true)
            mainScreenState.setCurrentScreen(navigator.getCurrentScreen())
        }
    }
}
