/*
 * On true, opens the planner tools path under the environment's web base URL. On false, nothing
 * happens.
 */
package net.wellavik.launcher.presentation.screens.main

internal class PlannerNavigationHandler(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        with(activity) {
            if (enabled) {
                openUrl("${environment.webBaseUrl()}/tools/InitPlanner")
            }
        }
    }
}
