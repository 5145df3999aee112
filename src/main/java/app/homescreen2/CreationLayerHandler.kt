/*
 * Shows the creation layer dialog and records a click event, but only when the home screen
 * fragment is the current screen.
 */
package app.homescreen2

import app.survey.imageconfig.Layer
import app.survey.layer.LayerDialogFragment

internal class CreationLayerHandler(private val fragment: HomeScreenFragment) : (Layer?) -> Unit {
    override fun invoke(layer: Layer?) = onCreationLayerRequested(layer)

    private fun onCreationLayerRequested(layer: Layer?) {
        // The layer needs non-empty content items or non-empty header text; a null layer fails
        // both, and so does one with header "" and no items.
        if (fragment.navigationController.currentScreen == fragment && (layer?.content?.items.isNullOrEmpty().not() || (layer?.header?.text?.length ?: 0) > 0)) {
            // The close handler given to the dialog saves the closed date when it reports true.
            LayerDialogFragment.newInstance(layer, WeddingWebsiteCloseHandler(fragment)).show(fragment.childFragmentManager, LayerDialogFragment::class.java.simpleName)
            fragment.analyticsUtils.trackInWebView("ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);")
        }
    }
}
