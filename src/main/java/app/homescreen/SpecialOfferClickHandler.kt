/*
 * On a special-offer click at deep-navigation index 0, logs a fixed web-view tracking event, then
 * shows a SpecialOfferDialog built from the offer and the fragment's view model.
 */
package app.homescreen

import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import app.specialoffers.SpecialOfferDialog

class SpecialOfferClickHandler(private val fragment: HomeFragment) : (SpecialOffer) -> Unit {

    override fun invoke(value: SpecialOffer): Unit = onSpecialOfferClicked(value)

    private fun onSpecialOfferClicked(it: SpecialOffer) {
        if (fragment.deepNavigator.currentIndex != 0) return
        fragment.analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);")
        // The dialog opens only when an activity is attached, but the tracking call above has
        // already run either way.
        fragment.activity?.also { activity ->
            SpecialOfferDialog.newInstance(it, fragment.viewModel)
                .show(activity.supportFragmentManager.beginTransaction(), "special_offer")
        }
    }
}
