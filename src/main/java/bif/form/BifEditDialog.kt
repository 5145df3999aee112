/*
 * Edits the name of one entity in a toolbar dialog and reports the outcome to the caller.
 * onViewCreated wires the toolbar, the remove row and the error view, fills in the stored name and
 * starts observing the view model; onResume then binds the text field. Save calls updateBif or
 * createBif, and the remove confirmation calls removeBif, on the view model, whose events come
 * back through onViewStateChanged. Finished results and final errors dismiss the dialog and call
 * the matching callback; other errors keep it open with a retry view. Every view access goes
 * through the nullable binding, which is cleared in onDestroyView.
 */
package bif.form

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.toolbar.ToolbarDialogFragment
import app.toolbar.ToolbarHost
import app.ui.toast.Event
import res.ColorRes
import res.IdResources
import res.StringResources
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import databinding.BifEditLayoutBinding

/**
 * Dialog that creates, renames or removes a BifEntity. A null entity means create mode. All state
 * comes from Factory.create: the values in the arguments, the view model and callbacks in fields.
 */
class BifEditDialog : ToolbarDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; all uses go through safe calls, so work
     * arriving after the view is gone does nothing.
     */
    private var binding: BifEditLayoutBinding? = null
    // Kept in the arguments, which a dialog re-created by the system gets back; of the entity only
    // its id and name are used.
    private val bifEntity: BifEntity? get() = (requireArguments().get("bifId") as Int?)?.let { bifId ->
        object : BifEntity {
            // A new object is built on each read of bifEntity; a stored null id makes the cast
            // yield null, the let is skipped and the getter returns null.
            override val id = bifId
            // Null when create was given no entity or an entity with no name.
            override val name = requireArguments().getString("bifName")
        }
    }
    // The view model and callbacks, which a Bundle can't hold, live in fields of this instance only.
    private var viewModel: AddEntityViewModel? = null
    /**
     * Given whether the error is a no-internet error, returns the text for the connection error
     * view; if this is null, the view gets an empty string.
     */
    private var trackingInfoGenerator: ((isNoInternet: Boolean) -> String)? = null
    /**
     * Called after dismiss with a Success, Deleted or Saved result.
     */
    private var onSuccessCallback: ((result: EmailFormResult) -> Unit)? = null
    /**
     * Called after dismiss for cancelled, timeout and failed errors.
     */
    private var onErrorCallback: (() -> Unit)? = null
    private val titleText: String? get() = requireArguments().getString("titleText")
    private val hintText: String? get() = requireArguments().getString("hintText")
    /**
     * create always stores this key, so the 0 that getInt returns for a missing key is not
     * expected here.
     */
    private val inputType: Int get() = requireArguments().getInt("inputType")
    /**
     * String resource ids, or null when create got none; null becomes empty text in the remove row
     * and the default text in the alert.
     */
    private val removeActionTitleText: Int? get() = requireArguments().get("removeActionTitleText") as Int?
    private val removeActionMessageText: Int? get() = requireArguments().get("removeActionMessageText") as Int?
    private val removeAlertMessageTitle: Int? get() = requireArguments().get("removeAlertMessageTitle") as Int?
    private val removeAlertMessageText: Int? get() = requireArguments().get("removeAlertMessageText") as Int?
    private val removeAlertPositiveText: Int? get() = requireArguments().get("removeAlertPositiveText") as Int?
    private val isDeletable: Boolean get() = requireArguments().getBoolean("isDeletable")
    /**
     * Returned as is by shouldExpandAppBar.
     */
    private var isCloseOnBackEnabled: Boolean = false
    /**
     * Resolved once, on the first getAppBarLayout call, and cached from then on by lazy.
     */
    private val appBar: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun getAppBarLayout(): AppBarLayout? = appBar

    /**
     * Inflated without attaching to the container, since the fragment adds the returned root
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        BifEditLayoutBinding.inflate(
            inflater,
            container,
            false
        ).also {
            // Stored before root is returned, so onViewCreated finds the binding set.
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
        // Set once per view, before bindInput in onResume attaches the text listener.
        binding?.inputEditText?.setText(bifEntity?.name)
        // Must come after the view exists, because viewLifecycleOwner is only available between
        // onCreateView and onDestroyView.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard reopens each time. The entity's name is set once
        // per view.
        binding?.bindInput()
    }

    override fun onPause() {
        // The keyboard is closed before the base class pauses.
        context?.closeKeyboard()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // The view model from create is cleared when the fragment itself is destroyed, not when
        // only its view is.
        viewModel?.onCleared()
        super.onDestroy()
    }

    override fun shouldExpandAppBar(): Boolean = isCloseOnBackEnabled

    private fun observeViewModel() {
        // The view's lifecycle owner is used, so updates stop once the view is destroyed.
        viewModel?.events()?.observe(viewLifecycleOwner, ::onViewStateChanged)
    }

    private fun onViewStateChanged(event: Event<ViewState>?) {
        // The loading view follows every state first: visible for ViewState.Loading, gone for any
        // other, so a later Content or Error hides it.
        event?.consume { state ->
            binding?.loadingView?.visibleOrGone(visible = state is ViewState.Loading)
            // Content that is not an EmailFormResult is dropped by the safe cast. For example
            // Content(EmailFormResult.Loading) first hides the loading view above, then
            // handleState shows it again.
            when (state) {
                is ViewState.Content<*> -> {
                    (state.value as? EmailFormResult)?.let { value ->
                        handleState(result = value)
                    }
                }
                is ViewState.Error<*> -> handleError(error = state.error)
                else -> Unit
            }
        }
    }

    /**
     * The three BifError kinds end the dialog; any other error keeps it open and shows the
     * connection error view, whose retry goes to the view model.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is BifError.CancelledError,
            is BifError.TimeoutError,
            is BifError.FailedError -> {
                dismiss()
                onErrorCallback?.invoke()
            }
            else -> {
                // For ErrorResponse.NoInternet this is true, so the view shows split buttons and
                // the generator is called with true.
                val isNoInternet = error is ErrorResponse.NoInternet
                val trackingInfo = trackingInfoGenerator?.invoke(isNoInternet)
                binding?.connectionErrorView?.show(
                    showSplitButtons = isNoInternet,
                    trackingInfo = trackingInfo.orEmpty()
                )
            }
        }
    }

    private fun handleState(result: EmailFormResult) {
        // Hidden for every result, so content arriving after a retry clears an earlier error.
        binding?.connectionErrorView?.hide()

        when (result) {
            is EmailFormResult.Loading -> binding?.loadingView?.visible()
            is EmailFormResult.Success,
            is EmailFormResult.Deleted,
            is EmailFormResult.Saved -> {
                // Dismissed first, then the caller is told, the same order as in handleError.
                dismiss()

                onSuccessCallback?.invoke(result)
            }
            else -> Unit
        }
    }

    @Suppress("LongMethod")
    private fun BifEditLayoutBinding.setupViews() {
        // Runs once per view from onViewCreated: toolbar first, then the remove row, then the
        // error view's retry wiring.
        setupToolbar()

        // A null resource id gives empty text instead of a getString call.
        removeActionTitleView.text = removeActionTitleText?.let(::getString).orEmpty()
        removeActionMessageView.text = removeActionMessageText?.let(::getString).orEmpty()

        // Only the row's visibility depends on isDeletable; the click listener is set either way.
        llRemoveAction.visibleOrGone(visible = isDeletable)
        // Only the alert's positive button removes; it uses the stored id, so with no stored
        // entity nothing is removed.
        llRemoveAction.setOnClickListener {
            context?.closeKeyboard()

            context?.buildAlertDialog(
                title = removeAlertMessageTitle ?: StringResources.defaultText,
                message = removeAlertMessageText ?: StringResources.defaultText,
                negativeButton = AlertDialogButton(
                    title = StringResources.cancel,
                    listener = { dialog, _ ->
                        dialog.dismiss()
                    }
                ),
                positiveButton = AlertDialogButton(
                    title = removeAlertPositiveText ?: StringResources.defaultText,
                    listener = { dialog, _ ->
                        dialog.dismiss()

                        bifEntity?.id?.let { viewModel?.removeBif(it) }
                    }
                )
            )?.create()?.show()
        }
        // Bound to the fragment's own lifecycle, not the view's; the view model, possibly null, is
        // the retry listener.
        connectionErrorView.bindLifecycle(
            retryListener = viewModel,
            lifecycleOwner = this@BifEditDialog
        )
    }

    private fun BifEditLayoutBinding.setupToolbar() {
        val toolbar = toolbar
        ToolbarHost.ToolbarHelper.setupToolbar(
            host = this@BifEditDialog,
            toolbar = toolbar,
            title = titleText,
            onBackClick = {
                dismiss()
            },
            backContentDescription = null, onClick = null,
            showBackButton = true,
            showXAsBackButton = false
        )

        // Only the save item is handled here; false leaves other items to other handlers.
        toolbar.setSafeOnMenuItemClickListener { item ->
            if (item.itemId == IdResources.save) {
                // The keyboard closes before the view model is called.
                toolbar.context?.closeKeyboard()

                // Null text becomes an empty string; validity is not checked here, only through
                // the save item's enabled state set in textChangedListener.
                val name = inputEditText.getText().orEmpty()

                // Existing entity is renamed, otherwise a new one is created
                bifEntity?.let {
                    viewModel?.updateBif(bifId = it.id, name = name)
                } ?: viewModel?.createBif(name = name)

                // True marks the save click as handled.
                true
            } else {
                false
            }
        }
    }

    /**
     * Runs on every resume, so hints, listener and input type are set again each time.
     */
    private fun BifEditLayoutBinding.bindInput() {
        inputEditText.topLabel = hintText
        inputEditText.placeHolder = hintText
        inputEditText.setOnTextChanged(textChangedListener)
        inputEditText.inputType = inputType

        // The keyboard opens only when accessibility is off and the field has a context.
        inputEditText.context?.takeIf { it.isAccessibilityEnabled.not() }?.showKeyboard(inputEditText.inputView)
    }

    /**
     * Enables save only when isValidInput returns true; with no view model the comparison is null
     * == true, which is false, so save stays disabled.
     */
    private val textChangedListener: (text: String) -> Unit = { text ->
        binding?.toolbar?.enableMenuItem(
            itemId = IdResources.save,
            enabled = viewModel?.isValidInput(text = text) == true,
            enabledColor = ColorRes.enabledColor,
            disabledColor = ColorRes.disabledColor
        )
    }

    /**
     * The only place the dialog's state is set. Callbacks and the view model are held directly,
     * not put in a Bundle; the other values go in the arguments.
     */
    companion object Factory {
        /**
         * inputType defaults to text with sentence capitalisation; each removal text defaults to
         * null.
         */
        @Suppress("FunctionParameterNaming", "LongParameterList")
        fun create(
            bifEntity: BifEntity?,
            viewModel: AddEntityViewModel?,
            trackingInfoGenerator: ((isNoInternet: Boolean) -> String)?,
            onSuccessCallback: ((result: EmailFormResult) -> Unit)?,
            onErrorCallback: (() -> Unit)?,
            titleText: String,
            hintText: String,
            inputType: Int = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            isDeletable: Boolean,
            @StringRes removeActionTitleText: Int? = null,
            @StringRes removeActionMessageText: Int? = null,
            @StringRes removeAlertMessageTitle: Int? = null,
            @StringRes removeAlertMessageText: Int? = null,
            @StringRes removeAlertPositiveText: Int? = null
        ): BifEditDialog =
            BifEditDialog().also {
                // Null ids and names are stored as null values, which the getters above read back
                // with get and a nullable cast.
                it.arguments = bundleOf(
                    "bifId" to bifEntity?.id, "bifName" to bifEntity?.name, "titleText" to titleText,
                    "hintText" to hintText, "inputType" to inputType,
                    "isDeletable" to isDeletable, "removeActionTitleText" to removeActionTitleText,
                    "removeActionMessageText" to removeActionMessageText, "removeAlertMessageTitle" to removeAlertMessageTitle,
                    "removeAlertMessageText" to removeAlertMessageText, "removeAlertPositiveText" to removeAlertPositiveText
                )
                // These live only on this new instance.
                it.viewModel = viewModel
                it.trackingInfoGenerator = trackingInfoGenerator
                it.onSuccessCallback = onSuccessCallback
                it.onErrorCallback = onErrorCallback
            }

        /** The e-mail form's order of [create], under the names its guest-list callers give. */
        @Suppress("LongParameterList")
        fun createEmailForm(
            model: BifEntity?,
            viewModel: AddEntityViewModel?,
            errorMessage: ((isNoInternet: Boolean) -> String)?,
            onSuccess: ((result: EmailFormResult) -> Unit)?,
            onDelete: (() -> Unit)?,
            title: String,
            toolbarText: String,
            inputType: Int,
            isDeletable: Boolean
        ): BifEditDialog =
            create(model, viewModel, errorMessage, onSuccess, onDelete, title, toolbarText, inputType, isDeletable)
    }
}
