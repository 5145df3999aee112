/*
 * Shows a dialog that collects two names, an optional date and a URL path, then asks the view
 * model to fetch the website. create stores the inputs in fields, and onViewCreated pushes them
 * into the view model before the views are wired up. Editing either name regenerates the URL
 * field. Save validates every field and then triggers the fetch. The observed view state drives
 * the loader and error display, and a Success result dismisses the dialog and hands the website to
 * the callback.
 */
package app.valnevia

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.WeddingWebsiteCreateDialogBinding
import app.website.model.ValneViaFailure
import app.website.model.ValneViaResult
import app.website.viewmodel.WebsiteViewModel
import app.website.viewmodel.WebsiteViewModelContract
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import net.wellavik.planner.multi.guestlist.presentation.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ValneViaDialogFragment : ToolbarDialogFragment() {

    private var binding: WeddingWebsiteCreateDialogBinding? = null
    private var onWebsiteCreated: ((WeddingWebsite) -> Unit)? = null
    private var userName: String? = null
    private var partnerName: String? = null
    private var weddingDate: Long? = null
    private var hideWeddingDate: Boolean = false
    private var websitePath: String? = null
    private var cancelable: Boolean = false
    private val viewModel: WebsiteViewModelContract by viewModel<WebsiteViewModel>()
    /**
     * Resolved on first access, so it holds the app bar from whatever binding exists at that
     * moment.
     */
    private val appBar: AppBarLayout? by lazy { binding?.appBarLayout }

    override fun getAppBarLayout() = appBar

    override fun shouldExpandAppBar() = cancelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WeddingWebsiteCreateDialogBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user name goes in through setTitle, the partner name through setUrl, and the date in
        // seconds through setWebsiteId. setupViews reads the names back through getTitle and
        // getUrl, so this seeding has to happen first.
        viewModel.setTitle(userName.orEmpty())
        viewModel.setUrl(partnerName.orEmpty())
        viewModel.setWebsiteId(weddingDate)
        binding?.let { setupViews(it) }
        observeViewState()
    }

    private fun observeViewState() {
        // For every state the status view is hidden and the loader shows only while Loading.
        // Content holding a ValneViaResult goes to handleResult, Error goes to showError, and any
        // other state does nothing more.
        viewModel.getViewState().observe(this) { state ->
            binding?.apply {
                loading.visibleOrGone(state is ViewState.Loading)
                accStatusView.hide()
            }

            when (state) {
                is ViewState.Content<*> -> (state.value as? ValneViaResult)?.let { handleResult(it) }
                is ViewState.Error<*> -> showError(state.error)
                else -> {}
            }
        }
    }

    private fun handleResult(value: ValneViaResult) {
        when (value) {
            is ValneViaResult.Success -> notifyWebsiteCreated(value)
        }
    }

    private fun notifyWebsiteCreated(value: ValneViaResult.Success) {
        // The dialog is dismissed before the callback runs, so the caller gets the website after
        // the dialog has closed.
        dismiss()
        onWebsiteCreated?.invoke(value.website)
    }

    private fun showError(error: Throwable?) {
        when (error) {
            is ValneViaFailure.ValidationError -> binding?.url?.error = getString(R.string.wedding_website_create_dialog_create_error)
            is ValneViaFailure.Cancelled -> showSnackbar(R.string.wedding_website_create_dialog_cancelled_creation)
            else -> {
                // Errors other than the two failure types show the status view, flagged when there
                // is no connection. The tracking message gets true as its first argument for every
                // error except no-internet.
                val isNoInternetError = error is ErrorResponse.NoInternet
                val analyticsErrorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(isNoInternetError.not(), "ValneViaDialogFragment", null)
                binding?.accStatusView?.show(isNoInternetError, analyticsErrorMessage)
            }
        }
    }

    private fun setupViews(binding: WeddingWebsiteCreateDialogBinding) {
        setupToolbar(binding)
        setupUserField(binding.userName)
        setupPartnerField(binding.partnerName)
        setupDatePicker(binding.date)
        setupUrlField(binding.url)
        binding.accStatusView.bindLifecycle(viewModel, this)
    }

    private fun setupToolbar(binding: WeddingWebsiteCreateDialogBinding) = binding.toolbar.apply {
        setupToolbar(toolbar = this, onBackClick = { dismiss() })
        setSafeOnMenuItemClickListener {
            if (it.itemId == R.id.save) {
                hideKeyboard()
                // Because && short-circuits, checking stops at the first field that fails, so only
                // that field shows an error. fetchWebsite runs only when all four checks pass, and
                // the click is consumed either way.
                binding.userName.validateNotEmpty() && binding.partnerName.validateNotEmpty() && binding.date.validateDropDown() && binding.url.validateUrlPath().also {
                    if (it) viewModel.fetchWebsite()
                }
                true
            } else {
                false
            }
        }
    }

    private fun hideKeyboard() {
        context?.closeKeyboard()
    }

    private fun setupUrlField(text: GPEditText) {
        // The top label shows the website path passed to create. Each edit is stored through
        // setDomain, and the field is then filled from the names.
        text.topLabel = websitePath
        text.setOnTextChanged { viewModel.setDomain(it) }
        updateUrlFromNames(text)
    }

    private fun setupPartnerField(text: GPEditText) {
        text.setText(viewModel.getUrl())
        // A new partner name is stored through setUrl and rebuilds the URL field, which overwrites
        // any path typed by hand.
        text.setOnTextChanged {
            viewModel.setUrl(it)
            binding?.url?.let { url -> updateUrlFromNames(url) }
        }
    }

    private fun setupUserField(text: GPEditText) {
        text.setText(viewModel.getTitle())
        text.setOnTextChanged {
            viewModel.setTitle(it)
            binding?.url?.let { url -> updateUrlFromNames(url) }
        }
    }

    private fun updateUrlFromNames(text: GPEditText) {
        // For example, a title of "Anna Lee" and a url of "Bo" give "anna lee-and-bo" after
        // lowercasing and "anna-lee-and-bo" after replacing the space. Characters other than
        // spaces are kept as they are, so validateUrlPath can still reject the result.
        text.setText("${viewModel.getTitle()}-and-${viewModel.getUrl()}".lowercase().replace(' ', '-'))
    }

    private fun setupDatePicker(down: GPDropDown) {
        down.visibleOrGone(hideWeddingDate.not())
        // The stored date is in seconds. It is converted to milliseconds for the picker, and a
        // picked value is converted back, so 1000 seconds becomes 1,000,000 ms and then 1000
        // again.
        down.setPickerMode(GPDropDownMode.Date(Calendar.MONTH, weddingDate?.let { TimeUnit.SECONDS.toMillis(it) }) {
            viewModel.setWebsiteId(TimeUnit.MILLISECONDS.toSeconds(it))
        })
    }

    private fun GPDropDown.validateDropDown(showError: Boolean = true): Boolean {
        // Any visibility other than VISIBLE passes. A visible drop-down passes only when it has
        // text, and it sets an error only when showError is true.
        val isOpts = visibility == View.VISIBLE
        val isEmpty = text.isNullOrEmpty()
        if (isOpts && isEmpty && showError) setError(getString(R.string.wedding_website_create_dialog_empty_date))
        return isOpts && !isEmpty || !isOpts
    }

    /**
     * The whole text must be one or more letters, digits, underscores or hyphens, so "anna-lee"
     * passes while "anna lee" or an empty field fails.
     */
    private fun GPEditText.validateUrlPath(): Boolean = Regex("^[a-zA-Z0-9_-]+$").matches(getText()).also { isOk ->
        if (!isOk) error = getString(R.string.wedding_website_create_dialog_invalid_url)
    }

    private fun GPEditText.validateNotEmpty(): Boolean = getText().isNotEmpty().also { isOk ->
        if (!isOk) {
            error = getString(R.string.accommodation_need_fill_all_fields)
        }
    }

    private fun showSnackbar(@StringRes message: Int) {
        // Nothing is shown once the binding has been cleared.
        binding?.root?.customSnackbar(getString(message), R.color.snackbar_error_background, R.color.snackbar_error_text)?.show()
    }

    companion object {
        /**
         * Each argument is copied into its matching field on this new instance. onViewCreated and
         * setupViews read them from there later.
         */
        fun create(
            userName: String?,
            partnerName: String?,
            weddingDate: Long?,
            hideWeddingDate: Boolean,
            websitePath: String?,
            onWebsiteCreatedSuccess: (WeddingWebsite) -> Unit,
        ): ValneViaDialogFragment = ValneViaDialogFragment().apply {
            this.userName = userName
            this.partnerName = partnerName
            this.weddingDate = weddingDate
            this.hideWeddingDate = hideWeddingDate
            this.websitePath = websitePath
            this.onWebsiteCreated = onWebsiteCreatedSuccess
        }
    }
}
