/*
 * Holds two featured offers, their checkbox states and an extra offer list as LiveData for a deals
 * screen. Toggles flip the checkbox states, and accepting turns them plus the list into a one-shot
 * Event of offer ids. Each dialog opener sends a tracking call before posting its Event.
 * logImpressions reports each offer whose id is numeric.
 */
package deals.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.listupdate.MutableStateLiveData
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import logging.Logger
import usecase.LogDealImpressionUseCase

class DealsViewModel(
    private val application: Application,
    private val analyticsUtils: AnalyticsUtils,
    private val logDealImpression: LogDealImpressionUseCase
) :
    ViewModel() {

    /**
     * Scratch buffer reused by onAcceptSpecialOffers and cleared at the start of each accept, so
     * ids never carry over between accepts.
     */
    private val selectedOfferIds: ArrayList<String> = ArrayList()
    val firstOffer: MutableLiveData<Offer> = MutableLiveData<Offer>()
    val secondOffer: MutableLiveData<Offer> = MutableLiveData<Offer>()
    val offerList: MutableLiveData<List<Offer>> = MutableLiveData<List<Offer>>()

    /**
     * Both flags start false, so the !! reads in toggleOfferSelection and onAcceptSpecialOffers
     * have a value before any toggle.
     */
    val firstOfferChecked: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val secondOfferChecked: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val selectedOfferIdsResult: MutableStateLiveData<Event<List<String>>> = MutableStateLiveData()
    val specialOffersDialogEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val messages: MutableLiveData<String> = MutableLiveData<String>()
    val viewDialogEvent = MutableLiveData<Event<Boolean>>()

    fun openSpecialOffersPrompt() {
        analyticsUtils.trackInWebView("ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-no_dialog', 0, 1);")

        specialOffersDialogEvent.setValue(Event(true))
    }

    fun onAcceptSpecialOffers() {
        analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers_prompt+i-accept+native', 0, 1);")

        selectedOfferIds.clear()

        // When a box is checked, its offer LiveData must already hold a value, or the !! throws.
        if (firstOfferChecked.value!!) {
            selectedOfferIds.add(firstOffer.value!!.id)
        }

        if (secondOfferChecked.value!!) {
            selectedOfferIds.add(secondOffer.value!!.id)
        }

        // Every id in offerList is added whenever the list is non-empty, whatever the checkboxes
        // say. For example, first checked with id "a" and a list of "b" and "c" gives a, b, c.
        // Duplicates are kept.
        offerList.value?.isNotEmpty()?.let { offersChecked ->
            if (offersChecked) {
                offerList.value?.let { offers ->
                    offers.forEach { offer ->
                        selectedOfferIds.add(offer.id)
                    }
                }
            }
        }

        // Observers get a copy of the ids, so a later accept does not change it.
        selectedOfferIdsResult.setValue(Event(ArrayList(selectedOfferIds)))
    }

    /**
     * offerId is not read; only isFirstOffer decides which flag flips.
     */
    fun toggleOfferSelection(offerId: String, isFirstOffer: Boolean) {

        if (isFirstOffer) {
            firstOfferChecked.setValue(!firstOfferChecked.value!!)
        } else {
            secondOfferChecked.setValue(!secondOfferChecked.value!!)
        }
    }

    fun openViewDialog() {
        analyticsUtils.trackInWebView("ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-view_dialog', 0, 1);")

        viewDialogEvent.setValue(Event(true))
    }

    fun logImpressions(offers: List<Offer>) {
        for (offer in offers) {
            // Ids that do not parse as Int, such as "abc", are skipped silently, while "42" is
            // sent as 42.
            offer.id.toIntOrNull()?.let { dealId ->
                logDealImpression.execute(dealId)
                    .subscribe(SuccessHandler, ErrorHandler)
            }
        }
    }

    /**
     * Shared singletons passed to every subscription; the success value is ignored.
     */
    object SuccessHandler : (Boolean) -> Unit {
        override fun invoke(isSuccess: Boolean) {
            // No op
        }
    }

    /**
     * Failures are only logged at debug level and are not rethrown.
     */
    object ErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Logger.d(throwable)
        }
    }
}
