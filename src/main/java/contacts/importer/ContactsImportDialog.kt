/*
 * A dialog fragment that lists device contacts, lets the user filter and select them, and hands
 * the selection to a presenter for import. Once the view exists, onViewCreated builds the toolbar,
 * filter box and list, then observes two sources and finally checks the READ_CONTACTS permission.
 * The shared events object delivers imported contacts as JSON, which go to the presenter. The
 * presenter's view state drives loading, error and content; content carrying a ContactsEvent
 * either redraws the list or runs the callbacks from create() and closes the dialog.
 */
package contacts.importer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.SearchScreenBinding
import app.ui.toast.Event
import contacts.model.ContactsEvent
import contacts.model.ContactsImportError
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import contacts.list.ContactsAdapter
import events.SharedEvents
import guestlist.contacts.ContactsImportPresenter
import guestlist.contacts.ContactsImportView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.ColorRes
import resources.IdRes
import resources.PluralsRes
import resources.StringRes

class ContactsImportDialog : ToolbarDialogFragment() {

    /**
     * The app bar expands only while isDismissible is true, and that field starts false.
     */
    override fun shouldExpandAppBar(): Boolean = isDismissible

    override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * null-safe call.
     */
    private var binding: SearchScreenBinding? = null
    /** Kept in the arguments, which a dialog re-created by the system gets back. */
    private val selectedIndex: Int get() = requireArguments().getInt("selectedIndex", NO_SELECTED_CONTACTS)
    /** Callbacks, which a Bundle can't hold, stay fields set by create(). */
    private var onImportedSuccess: (() -> Unit)? = null
    private var onRefresh: (() -> Unit)? = null
    private var isDismissible: Boolean = false
    /**
     * Injected by Koin and shared beyond this dialog; it carries the imported-contacts and
     * contacts-permission events.
     */
    private val viewModel: SharedEvents by inject()

    /**
     * The parameter lambda runs only when the presenter is first created; selectedIndex comes from
     * the arguments create() sets.
     */
    val contactsViewModel: ContactsImportView by viewModel<ContactsImportPresenter> {
        parametersOf(selectedIndex)
    }

    /**
     * Routes a presenter event to its handler: Refresh redraws the list, and ImportFinished ends
     * the dialog.
     */
    fun dispatchEvent(event: ContactsEvent) {
        when (event) {
            is ContactsEvent.Refresh -> refreshAdapter(event)
            is ContactsEvent.ImportFinished -> onImportFinished(event)
        }
    }

    /**
     * NothingSelected only shows a snackbar and leaves the list in place. Any other error hides
     * the list and shows the connection-error panel. A non-connection error passes true as the
     * first formatter argument, and a NoInternet error passes false.
     */
    private fun showError(error: Throwable) {
        if (error is ContactsImportError.NothingSelected) {
            showSnackbar(StringRes.no_contacts_selected)
        } else {
            binding?.apply {
                rvContacts.gone()
                val isConnectionError = error is ErrorResponse.NoInternet
                val reportIssue = DonutWorryTrackingFormatter()
                    .formatNativeErrorMessage(
                        isConnectionError.not(),
                        "ImportContactsDialogFragment",
                        null
                    )
                connectionError.show(isConnectionError, reportIssue)
            }
        }
    }

    private fun observeViewModels() {
        // Each emission first resets the screen: loading shows only for Loading, the list becomes
        // visible and the error panel hides. An Error then hides the list again inside showError,
        // so this order matters.
        contactsViewModel.viewState.observe(this) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            binding?.rvContacts?.visible()
            binding?.connectionError?.hide()

            when (viewState) {
                is ViewState.Content<*> -> viewState.value.also {
                    // Content values that are not a ContactsEvent are ignored.
                    if (it is ContactsEvent) {
                        dispatchEvent(it as ContactsEvent)
                    }
                }

                is ViewState.Error<*> -> showError(viewState.error)
                else -> Unit
            }
        }

        // A null or zero-length JSON value closes the dialog without importing. Otherwise its
        // string form is handed to the presenter.
        viewModel.importedContacts.observe(this) { event ->
            event?.consume { json ->
                if (json == null || json.length() == 0) {
                    dismiss()
                } else {
                    contactsViewModel.importFromJson(json.toString())
                }
            }
        }
    }

    private fun showSnackbar(message: Int) {
        binding?.root?.apply {
            customSnackbar(getString(message), ColorRes.snackbar_background, ColorRes.snackbar_text)?.show()
        }
    }

    /**
     * For example, 0 shows the plain import title and 3 shows the plural string formatted with 3.
     * If the context is gone, the plain title is used.
     */
    private fun showSelectedCount(contactsCount: Int = 0) {
        setToolbarTitle(
            title = when (contactsCount) {
                0 -> getString(StringRes.import_contacts)
                else -> context?.resources?.getQuantityString(PluralsRes.contacts_selected, contactsCount, contactsCount)
                    ?: getString(StringRes.import_contacts)
            }
        )
    }

    fun refreshAdapter(event: ContactsEvent.Refresh) {
        // Redraws every row, because the presenter changed the list it gave the adapter.
        binding?.rvContacts?.adapter?.notifyDataSetChanged()
    }

    /**
     * The refresh callback runs before dismiss and the success callback after it. Both are null on
     * a dialog the system re-created, so neither runs then.
     */
    fun onImportFinished(event: ContactsEvent.ImportFinished) {
        onRefresh?.invoke()
        dismiss()
        onImportedSuccess?.invoke()
    }

    fun setupFilter(binding: SearchScreenBinding) {
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // Nothing to do
            }

            // Every change sends the whole current text, so clearing the box sends an empty
            // string.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                sequence?.run {
                    contactsViewModel.filterContacts(toString())
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Nothing to do
            }
        })
    }

    fun setupRecyclerView(binding: SearchScreenBinding) {
        with(binding.rvContacts) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The adapter shows the presenter's filtered list. Its callback re-reads the
            // selection: selecting two contacts makes the title plural for 2 and enables Import,
            // and deselecting all restores the plain title and disables Import.
            adapter = ContactsAdapter(contactsViewModel.filteredContacts) {
                showSelectedCount(contactsViewModel.getSelectedContacts().size)
                binding.toolbar.enableMenuItem(
                    IdRes.action_import,
                    contactsViewModel.getSelectedContacts().isNotEmpty(),
                    ColorRes.menu_item_enabled,
                    ColorRes.menu_item_disabled,
                )
            }
            // This reads the field binding rather than the parameter; setupViews runs only after
            // onCreateView has set it.
            hideKeyboardOnScroll(this@ContactsImportDialog.binding?.etFilter)
        }
    }

    fun setupToolbar(binding: SearchScreenBinding) {
        with(binding.toolbar) {
            setupToolbar(
                toolbar = this,
                onBackClick = { dismiss() },
            )
            // Starts with no count in the title and Import disabled until the first selection.
            showSelectedCount()
            enableMenuItem(
                IdRes.action_import,
                false,
                ColorRes.menu_item_enabled,
                ColorRes.menu_item_disabled,
            )
            // Returns true only for the Import item, so other menu items are left to other
            // handlers.
            setSafeOnMenuItemClickListener {
                if (it.itemId == IdRes.action_import) {
                    contactsViewModel.importSelectedContacts()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * The list starts hidden and becomes visible on the first view-state emission.
     */
    fun setupViews(binding: SearchScreenBinding) {
        setupToolbar(binding)
        setupFilter(binding)
        setupRecyclerView(binding)
        binding.connectionError.bindLifecycle(contactsViewModel, this)
        binding.rvContacts.gone()
    }

    /**
     * Nothing happens while no activity is attached. Without the permission, the system prompt is
     * requested through the activity with request code 0; with it already granted, true is posted
     * on the shared permission event.
     */
    fun requestContactsPermission() {
        activity?.apply {
             if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    0
                )
            } else {
                viewModel.readContactsPermission.postValue(Event(true))
            }
        }
    }

    companion object Factory {

        private const val NO_SELECTED_CONTACTS = -1

        /**
         * The index goes into the arguments so the presenter factory can read it; the callbacks
         * stay plain fields.
         */
        fun create(
            selectedIndex: Int = NO_SELECTED_CONTACTS,
            onContactsImportedSuccess: () -> Unit,
            onRefreshCallback: () -> Unit,
        ) = ContactsImportDialog().apply {
            // The key must match the one selectedIndex reads.
            arguments = bundleOf("selectedIndex" to selectedIndex)
            this.onImportedSuccess = onContactsImportedSuccess
            this.onRefresh = onRefreshCallback
        }
    }

    //region LifeCycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return SearchScreenBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * Binding is cleared before super so that no later callback reaches views that are being torn
     * down.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Views are set up before observing starts, so the first emissions find the list and toolbar
     * ready. The permission check comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        observeViewModels()
        requestContactsPermission()
    }
    //endregion
}
