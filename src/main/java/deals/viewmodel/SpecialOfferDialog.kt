/*
 * Shows a special-offer dialog built from a SpecialOffer in its arguments, binding a deals view
 * model and an activity-shared launcher view model into its layout. onCreate copies the offer into
 * the deals view model and subscribes to three of its events, and each handler acts on the shared
 * or home screen view model before dismissing. Instances must come from newInstance, which stores
 * the offer and the home screen view model that the handlers use.
 */
package deals.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.ui.toast.Event
import app.homescreen2.HomeScreenViewModel
import app.ui.launcher.BindingDialogFragment
import app.ui.launcher.LauncherViewModel
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import app.resources.attrs.BR
import app.resources.attrs.LayoutIds
import resources.Styles

class SpecialOfferDialog : BindingDialogFragment<DealsViewModel>(), ps0.c_2 {
    private val layoutId: Int = LayoutIds.specialOfferDialog

    // Shared with the hosting activity
    private val sharedViewModel: LauncherViewModel by lazy {
        // Resolved on first access with the activity as owner; if the fragment has no activity,
        // the supplier throws TypeCastException.
        ls0.a_2.a(this, LauncherViewModel::class, null, {
            activity ?: throw TypeCastException("null cannot be cast to non-null type android.arch.lifecycle.ViewModelStoreOwner")
        }, null)
    }
    val specialOfferViewModel: DealsViewModel by lazy { os0.a_2.b(this, DealsViewModel::class, null, null) }

    lateinit var hscVM: HomeScreenViewModel
    val offerArgumentKey = "special_offer"
    lateinit var viewAllLink: String

    override fun getLayoutId(): Int = layoutId
    /**
     * Keys are data-binding variable ids; building the map forces both lazy view model lookups.
     */
    override fun getViewModelMap(): Map<Int, ViewModel?> = mapOf(
        BR.viewModel to specialOfferViewModel,
        BR.launcherViewModel to sharedViewModel
    )

    private fun observeViewAllClick(event: Event<Boolean>) {
        event.consume {
            sharedViewModel.visibilityEvent.value = Event(true)
            hscVM.navigateTo(viewAllLink)
            dismiss()
        }
    }

    private fun observeConfirmation(event: Event<Boolean>) {
        event.consume {
            hscVM.setDealsDismissed()
            dismiss()
        }
    }

    private fun observeSubmission(event: Event<List<String>>) {
        event.consume { itemsIds ->
            val intItemIds = itemsIds.map { it.toInt() }
            sharedViewModel.itemIds.value = Event(intItemIds)
            dismiss()

            // Shown after dismiss through the activity's fragment manager; activity!! throws if
            // this dialog is already detached.
            val doneDialog = SpecialOfferCompletedDialog.create()
            doneDialog.show(activity!!.supportFragmentManager.o(), "special_offer_completed")
        }
    }

    fun observeViewModel() {
        specialOfferViewModel.specialOffersDialogEvent.observe(this, ::observeConfirmation)
        specialOfferViewModel.selectedOfferIdsResult.observe(this, ::observeSubmission)
        specialOfferViewModel.viewDialogEvent.observe(this, ::observeViewAllClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val specialOffer = it.getParcelable<SpecialOffer>(offerArgumentKey)
            specialOffer?.let { offer ->
                if (offer.offers.isNotEmpty()) {
                    specialOfferViewModel.firstOffer.value = offer.offers[0]
                }

                // Only a list of exactly two offers fills secondOffer; with three or more, only
                // firstOffer is set.
                if (offer.offers.size == 2) {
                    specialOfferViewModel.secondOffer.value = offer.offers[1]
                }

                specialOfferViewModel.messages.value = offer.viewAllTitle
                // viewAllLink stays uninitialized when the arguments hold no offer, and a later
                // view-all click would then throw.
                viewAllLink = offer.viewAllUrl

                specialOfferViewModel.logImpressions(offer.offers)
            }
        }
        observeViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here, once the dialog's window exists, to apply the animation style.
        dialog?.window?.attributes?.windowAnimations = Styles.dialogAnimation
    }

    companion object {

        fun newInstance(hscVM: HomeScreenViewModel, offerData: SpecialOffer): SpecialOfferDialog {
            return SpecialOfferDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(offerArgumentKey, offerData)
                }
                this.hscVM = hscVM
            }
        }
    }
}
