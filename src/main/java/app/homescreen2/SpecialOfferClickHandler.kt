/*
 * Opens the special offer dialog for a tapped offer and records a click event, but only while the
 * navigation controller's current index is 0.
 */
package app.homescreen2

import app.specialoffers.SpecialOfferDialog
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer

internal class SpecialOfferClickHandler(private val fragment: HomeScreenFragment) : (SpecialOffer) -> Unit {
    override fun invoke(specialOffer: SpecialOffer) = onSpecialOfferSelected(specialOffer)

    private fun onSpecialOfferSelected(specialOffer: SpecialOffer) {
        if (fragment.navigationController.currentIndex == 0) {
            fragment.analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);")
            // The dialog goes on the activity's fragment manager under the tag special_offer;
            // requireActivity throws if the fragment is detached.
            SpecialOfferDialog.newInstance(specialOffer, fragment.getViewModel()).show(fragment.requireActivity().supportFragmentManager.beginTransaction(), "special_offer")
        }
    }
}
