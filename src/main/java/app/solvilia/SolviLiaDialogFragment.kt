/*
 * A dialog that shows pending guests in a list and lets the user confirm or reject each one, or
 * confirm all of them at once. Each action goes to the view model, and the dialog redraws itself
 * from the view model's viewState LiveData. A Content state that carries a WelreDex effect updates
 * the adapter or closes the dialog, and an Error state shows a snackbar or the connection error
 * view. The callbacks passed to create are stored as fields before the view model is built. The
 * binding exists only between onCreateView and onDestroyView, so every use of it is null-safe.
 */
package app.solvilia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import solvilia.SolviLiaAdapter
import app.ui.binding.SolviliaDialogBinding
import events.SharedEvents
import app.ui.resources.ColorRes
import app.ui.resources.StringRes
import app.ui.toast.Event
import app.toolbar.ToolbarDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import eventform.settings.view.EventFormSettingsView
import eventform.settings.view.SolviLiaViewModel
import guests.state.PendingGuestFailure
import guests.state.WelreDex
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SolviLiaDialogFragment : ToolbarDialogFragment() {

    /**
     * The parameter lambda runs on the first access of the view model, so it captures
     * onRefreshGuestListCallback as create set it by then.
     */
    private val guestListViewModel: EventFormSettingsView by viewModel<SolviLiaViewModel> {
        parametersOf(onRefreshGuestListCallback)
    }

    private val trackingViewModel: SharedEvents by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no reference to
     * destroyed views.
     */
    private var binding: SolviliaDialogBinding? = null

    /**
     * Computed once on first read, so it keeps whatever binding held at that moment.
     */
    private val appBar: AppBarLayout? by lazy { binding?.appBarLayout }

    private var onConfirmAllSuccess: (() -> Unit)? = null
    private var onRefreshGuestListCallback: (() -> Unit)? = null

    /**
     * Returned by shouldExpandAppBar to decide whether the app bar expands.
     */
    var canDismiss = false

    override fun shouldExpandAppBar() = canDismiss

    override fun getAppBarLayout(): AppBarLayout? = appBar

    /**
     * When any ids were selected, a refresh event is posted before the dialog closes, so observers
     * of the shared events can reload the guest list.
     */
    override fun dismiss() {
        if (guestListViewModel.selectedIds.isNotEmpty()) {
            trackingViewModel.refreshGuestListEvent().postValue(Event(true))
        }
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The root is not attached here because the fragment returns it and the framework attaches
        // it.
        val binding = SolviliaDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            setupViews(it)
        }

        // The observer is registered before the view model's dismiss call, so any state that call
        // emits reaches this fragment.
        observeViewState()
        guestListViewModel.dismiss()
    }

    private fun setupViews(binding: SolviliaDialogBinding) {
        setupToolbar(
            binding.toolbar,
            onBackClick = {
                dismiss()
            },
        )
        setupConfirmAllButton(binding)
        setupRecyclerView(binding)

        binding.connectionErrorView.bindLifecycle(guestListViewModel, this)
        // Content stays hidden until the first view state arrives, because the observer makes it
        // visible on every state.
        binding.clContent.gone()
    }

    private fun setupConfirmAllButton(binding: SolviliaDialogBinding) {
        // Collects the id of every row now in the adapter, for example rows with ids 4, 7 and 9
        // give [4, 7, 9], and passes that list to setSelectedIds; an empty adapter gives an empty
        // list.
        binding.btnConfirmAll.setSafeOnClickListener {
            val adapter = binding.recyclerView.adapter as? SolviLiaAdapter
            adapter?.let { solviLiaAdapter ->
                val ids = solviLiaAdapter.getItems().map { it.id }
                guestListViewModel.setSelectedIds(ids)
            }
        }
    }

    private fun setupRecyclerView(binding: SolviliaDialogBinding) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter starts empty and is filled by onGuestsAdded; confirming a row calls
            // removeItem on the view model and rejecting one calls addItem.
            adapter = SolviLiaAdapter(
                ArrayList(),
                onConfirmClicked = {
                    guestListViewModel.removeItem(it)
                },
                onRejectClicked = {
                    guestListViewModel.addItem(it)
                },
            )
        }
    }

    private fun observeViewState() {
        // On every state the loading view shows only for Loading, while content is shown and the
        // error view hidden; the Error branch may then hide the content again.
        guestListViewModel.viewState.observe(this) { state ->
            binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
            binding?.clContent?.visible()
            binding?.connectionErrorView?.hide()

            when (state) {
                is ViewState.Content<*> -> {
                    // Content values that are not WelreDex are ignored.
                    val value = state.value
                    (value as? WelreDex)?.let { event ->
                        onEffect(event)
                    }
                }

                is ViewState.Error<*> -> handleError(state.error)

                else -> Unit
            }
        }
    }

    private fun onEffect(it: WelreDex) {
        when (it) {
            is WelreDex.SolviLia -> onGuestsAdded(it)
            is WelreDex.GuestRemoved -> onGuestRemoved(it)
            is WelreDex.Reset -> onConfirmedAll(it)
        }
    }

    private fun handleError(e: Throwable) {
        // A CauseFailure only shows a snackbar and keeps the list visible. Other errors replace
        // the content with the connection error view, where the network flag is true only for
        // NoInternet and the formatter receives its negation.
        when (e) {
            is PendingGuestFailure.CauseFailure -> {
                showSnackbar(StringRes.solviLiaError)
            }

            else -> {
                binding?.clContent?.gone()
                val isNetworkException = e is ErrorResponse.NoInternet
                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNetworkException,
                    "SolviLiaDialogFragment",
                    null,
                )
                binding?.connectionErrorView?.show(isNetworkException, message)
            }
        }
    }

    private fun onGuestsAdded(it: WelreDex.SolviLia) {
        val adapter = binding?.recyclerView?.adapter as? SolviLiaAdapter
        adapter?.setItems(it.pendingList)
    }

    /**
     * The refresh callback runs first, then dismiss, which may also post a refresh event, and the
     * success callback runs last.
     */
    private fun onConfirmedAll(event: WelreDex.Reset) {
        onRefreshGuestListCallback?.invoke()
        dismiss()
        onConfirmAllSuccess?.invoke()
    }

    /**
     * Removes the row by guestId and closes the dialog once no rows remain, so resolving the last
     * pending guest ends the dialog.
     */
    private fun onGuestRemoved(event: WelreDex.GuestRemoved) {
        val adapter = binding?.recyclerView?.adapter as? SolviLiaAdapter
        adapter?.let { solviLiaAdapter ->
            solviLiaAdapter.removeItem(event.guestId)
            val items = solviLiaAdapter.getItems()
            if (items.isEmpty()) {
                dismiss()
            }
        }
    }

    /**
     * Does nothing when the view is gone, since binding is null then.
     */
    private fun showSnackbar(message: Int) {
        binding?.root?.customSnackbar(
            getString(message),
            ColorRes.snackbarText,
            ColorRes.snackbarBackground,
        )?.show()
    }

    companion object {
        /**
         * Stores both callbacks on the new instance before it is shown, so the view model's
         * parameter lambda can see them.
         */
        fun create(
            onConfirmAllSuccess: () -> Unit,
            onRefreshGuestListCallback: () -> Unit,
        ): SolviLiaDialogFragment {
            return SolviLiaDialogFragment().apply {
                this.onConfirmAllSuccess = onConfirmAllSuccess
                this.onRefreshGuestListCallback = onRefreshGuestListCallback
            }
        }
    }
}
