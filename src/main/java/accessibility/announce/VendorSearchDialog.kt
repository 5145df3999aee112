package accessibility.announce

import vendorsearch2.VendorSearchAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.toolbar.ToolbarDialogFragment
import app.ui.toast.Event
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import accessibility.databinding.AccessibilityBinding
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import vendorsearch3.VendorSearchContract
import vendorsearch3.VendorSearchViewModel

/**
 * Runs as a full-window search dialog: the ViewModel feeds LiveData that the handlers below apply
 * to the binding, while typing, clicks and list taps go back to the ViewModel.
 */
class VendorSearchDialog : ToolbarDialogFragment(true), 
    AccessibilityAnnouncer {

    companion object FACTORY {
        /**
         * Flags not passed default to: icon shown, filters enabled, keyboard not requested. Every
         * callback and the search query default to null.
         */
        fun create(
            category: VendorSearchCategory,
            titleResId: Int,
            subtitleResId: Int,
            colorResId: Int,
            hintResId: Int,
            showIcon: Boolean = true,
            enableFilters: Boolean = true,
            showKeyboard: Boolean = false,
            onItemSelected: ((String) -> Unit)? = null,
            onCategoryChanged: ((String) -> Unit)? = null,
            onQueryChanged: ((String, String) -> Unit)? = null,
            onVendorSelected: ((SearchVendorItem) -> Unit)? = null,
            searchQuery: String? = null
        ): VendorSearchDialog {
            // The values live in the arguments, which a dialog re-created by the system gets back;
            // the callbacks, which a Bundle can't hold, live in fields of this instance only.
            return VendorSearchDialog().apply {
                // The category is read back with getSerializable, so it must go into the Bundle as
                // a Serializable value. Instances made without this factory have no arguments, and
                // every getter below that calls requireArguments would then throw.
                arguments = bundleOf(
                    "vendorSearchCategory" to category, "titleResId" to titleResId, "subtitleResId" to subtitleResId,
                    "colorResId" to colorResId, "hintResId" to hintResId, "showIcon" to showIcon,
                    "enableFilters" to enableFilters, "showKeyboard" to showKeyboard, "searchQuery" to searchQuery
                )
                // A dialog re-created by the system keeps its arguments but comes back with these
                // callbacks null. onViewCreated and the vendor click listener then skip them.
                this.onItemSelected = onItemSelected
                this.onCategoryChanged = onCategoryChanged
                this.onQueryChanged = onQueryChanged
                this.onVendorSelected = onVendorSelected
            }
        }
    }

    /**
     * Each getter below reads the arguments again on every access rather than caching. Missing int
     * keys read as 0 and missing boolean keys as false.
     */
    private val vendorSearchCategory: VendorSearchCategory? get() = requireArguments().getSerializable("vendorSearchCategory") as VendorSearchCategory?
    private val titleResId: Int get() = requireArguments().getInt("titleResId")
    private val subtitleResId: Int get() = requireArguments().getInt("subtitleResId")
    private val colorResId: Int get() = requireArguments().getInt("colorResId")
    private val hintResId: Int get() = requireArguments().getInt("hintResId")
    private val enableFilters: Boolean get() = requireArguments().getBoolean("enableFilters")
    private val showKeyboard: Boolean get() = requireArguments().getBoolean("showKeyboard")
    var onItemSelected: ((String) -> Unit)? = null
    /**
     * Unlike the other flags, this one falls back to true when the key is absent.
     */
    private val showIcon: Boolean get() = requireArguments().getBoolean("showIcon", true)
    /**
     * A plain field, not saved in any Bundle, so a re-created instance starts at true again and
     * runs the first-start setup once more.
     */
    private var firstStart: Boolean = true

    var onCategoryChanged: ((String) -> Unit)? = null
    var onQueryChanged: ((String, String) -> Unit)? = null
    var onVendorSelected: ((SearchVendorItem) -> Unit)? = null
    val searchQuery: String? get() = requireArguments().getString("searchQuery")

    /**
     * Resolved lazily on first use, which is in setupRecyclerView during the first onStart. By
     * then the fragment is attached, so getString can resolve both resource ids into the strings
     * passed to the adapter.
     */
    private val searchPresenter: VendorSearchAdapter by inject {
        parametersOf(getString(colorResId), getString(hintResId))
    }

    /**
     * Exists only from onCreateView until onDestroyView. The LiveData handlers use safe calls so
     * that an update arriving while there is no view does nothing.
     */
    private var binding: AccessibilityBinding? = null

    override fun shouldExpandAppBar() = false

    override fun getAppBarLayout(): AppBarLayout? = null

    // ViewModel
    private val viewModel: VendorSearchContract by viewModel<VendorSearchViewModel> {
        // The first access is in observeViewModel during onCreate, so the showKeyboard argument
        // must already be present at that point.
        parametersOf(showKeyboard)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // LIVE DATA
    // ─────────────────────────────────────────────────────────────────────────

    private fun observeViewModel() {
        // The observers use the fragment itself as the lifecycle owner, not the view's owner. They
        // are therefore registered once per fragment, in onCreate, and not again on each view
        // re-creation.
        viewModel.dismissEvent.observe(this) { handleDismissEvent(it) }
        viewModel.loadingEvent.observe(this) { handleClearEvent(it) }
        viewModel.searchInProgress.observe(this) { updateLoadingState(it) }
        viewModel.listVisibility.observe(this) { applyIconVisibility(it) }
        viewModel.toggleState.observe(this) { updateIcon(it) }
        viewModel.selectedName.observe(this) { showQuery(it) }
        viewModel.searching.observe(this) { updateProgressVisibility(it) }
        viewModel.items.observe(this) { onVendorsChanged(it) }
        viewModel.clearVisibility.observe(this) { updateExtraVisibility(it) }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.THEME)
        observeViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The title feature must be requested before the dialog gets content, which is why it
            // is done here, right after the dialog is built.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated without attaching it; the dialog attaches the returned view itself.
        binding = AccessibilityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no handler can touch views from a destroyed hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden before super dismisses, while the context is still available.
        context?.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        binding?.playSpeaker()
    }

    override fun onStart() {
        super.onStart()
        // This sets the window to fill the screen on every start, whether first or repeated.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The list and listeners are set up only on the first start; later starts only change the animation
        if (firstStart) {
            // The flag is cleared before setup. On later starts the recycler and listeners are not
            // set up again, which would otherwise add a second TextWatcher and further click
            // listeners to the same views.
            firstStart = false
            dialog?.window?.setWindowAnimations(DialogStyles.ANIMATION_FIRST)
            refreshTexts()

            binding?.let { binding ->
                setupRecyclerView(binding)
                setupListeners(binding)
            }
        } else {
            dialog?.window?.setWindowAnimations(DialogStyles.ANIMATION_REOPEN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.titleText.setText(titleResId)
            binding.subtitleText.setText(subtitleResId)
            context?.let {
                // The keyboard is shown automatically only when accessibility services are off.
                if (!it.isAccessibilityEnabled) it.showKeyboard(binding.etVendorSearch)
                it.hideKeyboardWhenTapOutside(binding.root)
            }
            binding.bindCheckText()
        }

        // Pass the dialog arguments to the ViewModel
        vendorSearchCategory?.let { viewModel.vendorSearchCategory = it }
        // Only callbacks that are non-null are forwarded, so a re-created dialog, whose callbacks
        // are null, registers none of them with the ViewModel.
        viewModel.setEditable(enableFilters)
        onItemSelected?.let { viewModel.setOpenUrlCallback(it) }
        onCategoryChanged?.let { viewModel.setVendorAddedCallback(it) }
        onQueryChanged?.let { viewModel.setFormSubmitCallback(it) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Uses the full pixel width of the display and lets the height follow the content.
        val width = resources.displayMetrics.widthPixels
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // UI SETUP
    // ─────────────────────────────────────────────────────────────────────────

    private fun setupRecyclerView(binding: AccessibilityBinding) {
        // The adapter is given the LiveData itself rather than a list. The item observer only
        // signals it to redraw.
        searchPresenter.apply {
            setItems(viewModel.items)
            // The outside callback is called first, and then the ViewModel records the selection.
            setVendorClickListener { vendor ->
                onVendorSelected?.invoke(vendor)
                viewModel.selectVendor(vendor)
            }
            setNotFoundButtonClickListener { viewModel.submit() }
        }
        with(binding.vendorList) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = searchPresenter
            // This check keeps a repeated setup on the same RecyclerView from stacking a second
            // divider.
            if (itemDecorationCount == 0) {
                val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                // The !! throws if the divider drawable cannot be loaded.
                dividerItemDecoration.setDrawable(context.drawable(AnnouncerIcons.DIVIDER)!!)
                addItemDecoration(dividerItemDecoration)
            }
        }
        binding.vendorList.hideKeyboardOnScroll(binding.etVendorSearch)
    }

    private fun setupListeners(binding: AccessibilityBinding) {
        binding.backButton.setOnClickListener(::onBackButtonClick)
        binding.categoryText.setOnClickListener(::onCloseClick)
        binding.applyButton.setOnClickListener(::onApplyClick)
        binding.toggleIcon.setOnClickListener(::onInputClick)
        binding.searchButton.setOnClickListener(::onSearchClick)
        binding.ivInputX.setOnClickListener(::onFilterClick)

        binding.etVendorSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each keystroke pushes the full current text into the ViewModel's relay. The clear
            // icon is shown only while the text is non-empty; for example, "" hides it and "a"
            // shows it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.queryRelay.onNext(s.toString())
                binding.ivInputX.visibleOrGone(!s.isNullOrEmpty())
            }
        })
    }

    // ─────────────────────────────────────────────────────────────────────────
    // CLICK HANDLERS (Thin - delegate to ViewModel)
    // ─────────────────────────────────────────────────────────────────────────

    private fun onBackButtonClick(view: View) = viewModel.dismiss()
    private fun onCloseClick(view: View) = viewModel.openUrl()
    private fun onApplyClick(view: View) = viewModel.addSelectedVendor()
    private fun onInputClick(view: View) = viewModel.toggle()
    private fun onSearchClick(view: View) = viewModel.toggle()
    private fun onFilterClick(view: View) = viewModel.showLoading()

    // ─────────────────────────────────────────────────────────────────────────
    // LIVE DATA HANDLERS
    // ─────────────────────────────────────────────────────────────────────────

    private fun handleDismissEvent(event: Event<Boolean>?) {
        // The keyboard is hidden before dismiss runs, and the whole block runs through consume on
        // the event.
        event?.consume {
            context?.hideKeyboard(binding?.etVendorSearch)
            dismiss()
        }
    }

    private fun handleClearEvent(event: Event<Boolean>) {
        // Setting null empties the field, which fires the TextWatcher. That pushes "" to
        // queryRelay and hides the clear icon.
        event.consume { binding?.etVendorSearch?.setText(null) }
    }

    private fun updateLoadingState(isLoading: Boolean) {
        binding?.let { binding ->
            binding.vendorLoading.visibleOrGone(isLoading)
            binding.miniLens.visibleOrGone(!isLoading)
            // The spinner and the mini lens icon are exclusive: while loading, the spinner shows
            // and the lens is gone, and the reverse when not loading.
            binding.playSpeakerIf(isLoading)
        }
    }

    private fun applyIconVisibility(visibility: Int) {
        // When showIcon is false, the container stays gone whatever visibility the ViewModel
        // emits.
        if (showIcon) binding?.iconContainer?.visibility = visibility
        else binding?.iconContainer?.gone()
    }

    private fun updateIcon(isActive: Boolean) {
        binding?.toggleIcon?.let { imageView ->
            val icon = if (isActive) AnnouncerIcons.ACTIVE else AnnouncerIcons.INACTIVE
            imageView.setImageResource(icon)
            // The drawable id is stored as the tag so that the icon currently shown can be read
            // back from the view.
            imageView.tag = icon
        }
    }

    private fun showQuery(query: String?) {
        binding?.apply {
            // Setting this text also triggers the TextWatcher, which sends the same query back
            // into queryRelay.
            etVendorSearch.setText(query)
            // If query is null, the format receives null as its argument.
            applyButton.text = getString(MainScreenState.SEARCH_QUERY_FORMAT, query)
        }
    }

    private fun updateProgressVisibility(visible: Boolean) {
        binding?.progressContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onVendorsChanged(list: List<SearchVendorItem>?) {
        // The new list is ignored because the adapter reads viewModel.items directly, so every
        // change redraws the whole list.
        searchPresenter.notifyDataSetChanged()
    }

    private fun updateExtraVisibility(visibility: Int) {
        binding?.vendorList?.visibility = visibility
    }

    // ─────────────────────────────────────────────────────────────────────────
    // TEXT REFRESH
    // ─────────────────────────────────────────────────────────────────────────

    private fun updateTitle() {
        // This reads the category from the ViewModel, which onViewCreated set from the arguments
        // before the first onStart calls this.
        binding?.categoryText?.text = getString(MainScreenState.CATEGORY_FORMAT, viewModel.vendorSearchCategory.title)
    }

    private fun updateSearchHint() {
        // The hint is hidden when the query is null or empty. For example, with null it becomes
        // gone and its text is cleared; with "tents" it shows "tents".
        binding?.searchHintText?.let { textView ->
            textView.visibleOrGone(!searchQuery.isNullOrEmpty())
            textView.text = searchQuery
        }
    }

    private fun refreshTexts() {
        // This is called only from the first onStart, so the texts are set once per instance.
        updateSearchHint()
        updateTitle()
    }
}
