/*
 * Shows a dialog in which the user picks guests from a grouped, expandable list, filters it by
 * text, selects all of them and confirms the choice. On view creation it wires up the views,
 * starts observing the view model's viewState and then asks the model to load guests. Every later
 * state goes through observeViewState to handleState, which redraws the list, the chip strip, the
 * title and the confirm item. The selection count is recomputed each time from the isSelected
 * flags of the guests inside the group items.
 */
package guestlist.addguest.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import app.toolbar.ToolbarDialogFragment
import app.ui.binding.GuestListBinding
import guestlist.R
import app.addguest.AddGuestsViewModel
import app.addguest.AddGuestsViewModelContract
import guests.errors.GuestListError
import guests.errors.GuestListState
import guestlist.ui.GuestGroupItem
import guestlist.ui.GuestItem
import expandable.adapter.ExpandableItemAdapter

class AddGuestFragment : ToolbarDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every access goes through ?. and
     * does nothing once the view is gone.
     */
    private var binding: GuestListBinding? = null
    /**
     * Stays -1 unless newInstance sets it, and is passed to the view model as it is.
     */
    private var guestLimit = -1
    
    /**
     * Created lazily on first access, reading guestLimit at that moment, so guestLimit must be set
     * before the view model is first touched.
     */
    private val viewModel: AddGuestsViewModelContract by viewModel<AddGuestsViewModel> { parametersOf(guestLimit, this) }
    
    /**
     * Kept as a field rather than in the binding, so it outlives a view and is reattached in
     * setupRecyclerView.
     */
    private val adapter = ExpandableItemAdapter()
    private var onAddNewCallback: (() -> Unit)? = null
    /**
     * Set only through setOnDoneCallback and invoked when an EmptyState arrives.
     */
    private var onDoneCallback: (() -> Unit)? = null
    /**
     * Reads the binding's app bar once, on first access, and returns that same instance
     * afterwards.
     */
    private val appBarLayoutLazy: AppBarLayout? by lazy { binding?.appBarLayout }

    override fun getAppBarLayout() = appBarLayoutLazy
    
    override fun shouldExpandAppBar(): Boolean {
        return canDismissOnBack
    }
    
    private var canDismissOnBack = false

    companion object {
        /**
         * Sets the fields before the fragment is shown, so the view model's parameters and the
         * add-new action are in place when onViewCreated runs.
         */
        fun newInstance(guestLimit: Int, onAddNewCallback: () -> Unit): AddGuestFragment {
            return AddGuestFragment().apply {
                this.guestLimit = guestLimit
                this.onAddNewCallback = onAddNewCallback
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for attachToRoot because the returned root is attached by the fragment
        // machinery.
        return GuestListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no view reference is kept after the view is destroyed.
        binding = null
        super.onDestroyView()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing, so the first state finds the adapter and header views
        // in place, and loading is requested only after the observer is registered.
        binding?.let { setupViews(it) }
        observeViewState()
        viewModel.loadGuests()
    }

    fun setupViews(binding: GuestListBinding) {
        setupToolbar(binding)
        setupFilter(binding)
        setupAddNewButton(binding)
        setupSelectAll(binding)
        setupRecyclerView(binding)
        bindViewModel(binding)
    }

    fun setupToolbar(binding: GuestListBinding) {
        val toolbar = binding.toolbar
        // Back dismisses the dialog without confirming the selection.
        setupToolbar(
            toolbar = toolbar,
            onBackClick = { dismiss() }
        )
        // Starts with a count of 0, which shows the plain add-guests title.
        updateTitle()

        toolbar.setSafeOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                // Returning true consumes the click, and the model handles the confirmation.
                R.id.action_confirm -> {
                    viewModel.confirmSelection()
                    true
                }
                else -> false
            }
        }
    }

    fun setupFilter(binding: GuestListBinding) {
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends the whole current text on every change; a null text is skipped.
                s?.let { viewModel.filterGuests(it.toString()) }
            }
        })
    }

    fun setupAddNewButton(binding: GuestListBinding) {
        binding.btnAddNew.setSafeOnClickListener {
            // Runs the callback before dismissing, so the caller can open its own add-new flow.
            onAddNewCallback?.invoke()
            dismiss()
        }
    }
    
    fun setupRecyclerView(binding: GuestListBinding) {
        binding.rvGuests.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@AddGuestFragment.adapter
            
            hideKeyboardOnScroll(binding.etFilter)
        }
    }

    fun bindViewModel(binding: GuestListBinding) {
        binding.connectionErrorView.bindLifecycle(viewModel, this)
    }

    fun setupSelectAll(binding: GuestListBinding) {
        binding.ivCheckSelectAll.setSafeOnClickListener {
            // Flips the current check state, shows it right away, then tells the model; the next
            // state recomputes it through updateSelectAllCheckbox.
            val toSelectAll = !binding.ivCheckSelectAll.isChecked
            binding.ivCheckSelectAll.isChecked = toSelectAll
            viewModel.selectAll(toSelectAll)
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            // EmptyGuestList errors do not show the connection error view; showError shows a
            // snackbar for them instead.
            binding?.connectionErrorView?.visibleOrGone(viewState is ViewState.Error<*> && viewState.error !is GuestListError.EmptyGuestList)

            when(viewState) {
                is ViewState.Error<*> -> {
                    showError(viewState.error)
                }

                is ViewState.Content<*> -> {
                    // Content whose value is not a GuestListState is ignored.
                    when(val state = viewState.value) {
                        is GuestListState -> {
                            handleState(state)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    fun handleState(state: GuestListState) {
        // Any content state reveals the content layout before it is dispatched by type.
        binding?.llContent?.visible()
        when(state) {
            is GuestListState.AllGuests -> {
                showLoadedGuests(state = state)
            }
            is GuestListState.RefreshList -> {
                showSelectedGuests(state = state)
            }
            is GuestListState.FilteredGuests -> {
                showEmptyGuests(state = state)
            }
            is GuestListState.EmptyState -> {
                // EmptyState only fires the done callback; the list is left as it is.
                onDoneCallback?.invoke()
            }
        }
    }

    fun showSelectedGuests(state: GuestListState.RefreshList) {
        // When updateList is false, the adapter keeps its items and only the header, chips, title
        // and confirm item refresh.
        showGuests(state.parentItems, state.updateList)
    }

    /**
     * Shows filter results: it hides the header, chip strip and select-all row, then replaces the
     * adapter items.
     */
    fun showEmptyGuests(state: GuestListState.FilteredGuests) {
        binding?.let {
            it.clMyGuestsHeader.gone()
            it.svAddGuestsTabs.gone()
            it.clSelectAll.gone()
        }
        adapter.setItems(state.guestList, true)
    }

    fun showLoadedGuests(state: GuestListState.AllGuests) {
        showGuests(state.guestList, true)
    }

    fun showGuests(guestList: List<GuestGroupItem>, refreshList: Boolean) {
        // Example: group A has 2 of 3 guests selected and group B has 1 of 2, so 3 are selected;
        // with a total of 5 the checkbox stays unchecked, the title uses the plural for 3 and
        // confirm is enabled.
        val expandedGuests = guestList.getSelectedGuests()
        updateSelectAllCheckbox(viewModel.totalGuestCount, expandedGuests.size)
        showGuestChips(expandedGuests)
        updateTitle(expandedGuests.size)

        binding?.let { viewBinding ->
            viewBinding.toolbar.enableMenuItem(R.id.action_confirm, expandedGuests.isNotEmpty(), R.color.menu_item_enabled, R.color.menu_item_disabled)
            viewBinding.clSelectAll.visibleOrGone(!viewModel.isFiltering)

            // When not filtering, the header shows only with no selection and the chip strip only
            // with one; while filtering, both are hidden.
            if (!viewModel.isFiltering) {
                viewBinding.clMyGuestsHeader.visibleOrGone(expandedGuests.isEmpty())
                viewBinding.svAddGuestsTabs.visibleOrGone(expandedGuests.isNotEmpty())
            } else {
                viewBinding.clMyGuestsHeader.gone()
                viewBinding.svAddGuestsTabs.gone()
            }
        }

        if (refreshList)  adapter.setItems(guestList, true)
    }

    fun updateSelectAllCheckbox(totalGuests: Int, guestsSelected: Int) {
        // Requires at least one selected guest, so 0 of 0 leaves the box unchecked.
        binding?.ivCheckSelectAll?.isChecked =
            guestsSelected > 0 && guestsSelected == totalGuests
    }

    fun updateTitle(guestsSelected: Int = 0) {
        // A count of 0 gives the plain title, and any other count gives the plural string; the
        // plain title is also used if the context is null.
        val title = if (guestsSelected == 0)
            getString(R.string.add_guests_title)
        else
            context?.resources?.getQuantityString(R.plurals.guests_selected,guestsSelected, guestsSelected)
                ?: getString(R.string.add_guests_title)

        setToolbarTitle(title)
    }


    // Collects the selected guests of every group.
    fun List<GuestGroupItem>.getSelectedGuests(): List<Guest> {
        // Keeps group order, then item order within each group; every sub-item is cast to
        // GuestItem, so any other item type throws ClassCastException.
        return mutableListOf<Guest>().apply {
            this@getSelectedGuests.forEach { group ->
                val items = group.subItems.filter { (it as GuestItem).guest.isSelected }.map { (it as GuestItem).guest }
                addAll(items)
            }
        }
    }

    private fun showError(throwable: Throwable) {
        // Only EmptyGuestList produces a snackbar; other errors are left to connectionErrorView.
        if (throwable is GuestListError.EmptyGuestList) {
            binding?.root?.let { snackbarParent ->
                snackbarParent.customSnackbar(
                    getString(R.string.empty_guest_list_error),
                    R.color.snackbar_text,
                    R.color.snackbar_background
                )?.show()
            }
        }
    }

    fun setOnDoneCallback(callback: () -> Unit) {
        onDoneCallback = callback
    }

    fun showGuestChips(guestList: List<Guest>) {
        binding?.addGuestsTabs?.apply {
            // Rebuilt from scratch on each call, so the chips always match the list passed in.
            removeAllViews()
            guestList.forEach { guest ->
                val chip = this@AddGuestFragment.layoutInflater.inflate(
                    R.layout.chip,
                    this,
                    false
                ) as Chip

                chip.apply {
                    text = guest.fullName
                    // The chip's view id is the guest's id.
                    id = guest.id
                    isClickable = false
                    isCheckedIconVisible = false
                    isChipIconVisible = false
                    isCloseIconVisible = true

                    // Chip has no addView, so this resolves to the tab container's addView and
                    // adds the chip to it.
                    addView(this)
                    setOnCloseIconClickListener {
                        // Deselection goes through the model, and the state it emits redraws the
                        // chips.
                        viewModel.deselectGuest(guest)
                    }
                }
            }
        }
    }
}
