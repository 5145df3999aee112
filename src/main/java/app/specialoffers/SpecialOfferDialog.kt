/*
 * Lists the offers of a SpecialOffer as checkable rows, enables the confirm button while any offer
 * is checked, and passes the checked offers to DealsViewModel when confirmed. Observers registered
 * in onCreate handle what the view model sends back: a close event marks deals dismissed on hscVM
 * and closes the dialog, and a result of selected ids goes to the activity-scoped
 * LauncherViewModel, after which a completion dialog is shown. The checked flags are read through
 * the specialOffer getter, not through the adapter. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package app.specialoffers

import deals.viewmodel.SpecialOfferCompletedDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import ui.home.binding.DialogSpecialOffersBinding
import deals.viewmodel.DealsViewModel
import app.ui.toast.Event
import app.homescreen2.HomeScreenViewModel
import app.ui.launcher.LauncherViewModel
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import offers.adapter.OfferAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import styles.SelectorStyles

class SpecialOfferDialog : DialogFragment() {

    /**
     * Resolved with the default owner, unlike offersViewModel, and first touched when
     * observeViewModels runs in onCreate.
     */
    private val selectionViewModel: DealsViewModel by lazy {
        getViewModel<DealsViewModel>()
    }

    // Scoped to the hosting activity so the selected ids reach the launcher
    private val offersViewModel: LauncherViewModel by lazy {
        getViewModel<LauncherViewModel>(ownerProducer = { activity as ViewModelStoreOwner })
    }

    /**
     * Assigned only by newInstance; a view model, which a Bundle can't hold, so reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var hscVM: HomeScreenViewModel

    /**
     * Kept in the arguments, which a dialog re-created by the system gets back; when null, no list
     * is shown and the confirm button stays disabled.
     */
    private val specialOffer: SpecialOffer? get() = requireArguments().getParcelable("specialOffer")

    /**
     * Cleared in onDestroyView so the dialog holds no reference to a destroyed view hierarchy.
     */
    private var binding: DialogSpecialOffersBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog itself is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, SelectorStyles.dialogTheme)
        // Registered with the fragment as lifecycle owner, once per fragment instance rather than
        // once per view.
        observeViewModels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogSpecialOffersBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { safeBinding -> bindOffers(safeBinding) }
    }

    private fun observeViewModels() {
        selectionViewModel.specialOffersDialogEvent.observe(this) { event ->
            event.consume {
                // Needs hscVM, so a dialog not made through newInstance fails here.
                hscVM.setDealsDismissed()
                dismiss()
            }
        }

        selectionViewModel.selectedOfferIdsResult.observe(this) { event ->
            event.consume { items ->
                offersViewModel.itemIds.value = Event(items.map { it.toInt() })
                dismiss()
                hscVM.notifyLoadingFinished()
                // Shown through the activity's fragment manager, as this dialog is being dismissed.
                SpecialOfferCompletedDialog.create().show(requireActivity().supportFragmentManager.beginTransaction(), "special_offer_completed")
            }
        }
    }

    private fun bindOffers(binding: DialogSpecialOffersBinding) {
        // Runs before the null check so the button is disabled even when there is no offer to
        // list.
        updateConfirmButton()
        specialOffer?.let { safeSpecialOffer ->

            val adapter = OfferAdapter(safeSpecialOffer.offers.toMutableList()).apply {
                onItemClickListener = {
                    updateConfirmButton()
                }
            }

            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.adapter = adapter

            binding.confirmButton.setSafeOnClickListener {
                // Falls back to an empty list when the arguments carry no offer.
                selectionViewModel.offerList.value = specialOffer?.offers?.filter { it.checked } ?: arrayListOf()
                selectionViewModel.onAcceptSpecialOffers()
            }

            binding.close.setSafeOnClickListener {
                // Closing goes through the view model instead of calling dismiss here.
                selectionViewModel.openSpecialOffersPrompt()
            }

            binding.selectAll.setSafeOnClickListener {
                adapter.selectAll()
                // A full refresh, since selectAll may change every row.
                adapter.notifyDataSetChanged()
                updateConfirmButton()
            }
        }
    }

    private fun updateConfirmButton() {
        // Gives false both with no offer and with none checked, so three unchecked offers leave
        // the button disabled.
        val anySelected = specialOffer?.offers?.any { it.checked } ?: false
        // Does nothing while no view exists.
        binding?.confirmButton?.componentEnabled = anySelected
    }

    companion object {
        /**
         * The offer and the view model are set only here, so create the dialog through this.
         */
        fun newInstance(specialOffer: SpecialOffer, viewModel: HomeScreenViewModel): SpecialOfferDialog {
            return SpecialOfferDialog().apply {
                // The key must match the one read by the specialOffer getter.
                arguments = bundleOf("specialOffer" to specialOffer)
                this.hscVM = viewModel
            }
        }
    }
}
