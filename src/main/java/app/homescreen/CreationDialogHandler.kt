/*
 * Shows the layer dialog for a creation config and logs an analytics event, but only while the
 * fragment is the navigator's current screen.
 */
package app.homescreen

import app.survey.imageconfig.CreationConfig
import app.survey.layer.LayerDialogFragment

internal class CreationDialogHandler(
    private val fragment: HomeFragment
) : (CreationConfig?) -> Unit {

    override fun invoke(config: CreationConfig?) {
        if (fragment.getDeepNavigatorOf().currentScreen == fragment) {
            val section = config?.section
            val hasItems = section?.items?.isNotEmpty()
            // A section with items goes straight to the dialog; otherwise the header title
            // decides, so no items and a null header means no dialog.
            if (config == null || section == null || hasItems == null || !hasItems) {
                // A null config never shows a dialog.
                if (config == null) return
                val header = config.header
                // Returns on a null header or title, or a title of length zero.
                if ((header?.title?.length ?: return) <= 0) return
            }
            // The dialog gets a CloseTrackingHandler, so closing it saves the closed date and is
            // tracked.
            LayerDialogFragment.newInstance(
                config,
                CloseTrackingHandler(fragment)
            ).show(fragment.childFragmentManager, LayerDialogFragment::class.java.simpleName)
            fragment.getAnalyticsUtilsOf().trackInWebView(
                "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);"
            )
        }
    }
}
