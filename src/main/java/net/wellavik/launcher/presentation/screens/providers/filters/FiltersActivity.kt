/*
 * Shows a list of filter groups and a vendor search overlay, and returns the user's choice to the
 * launching activity as a result. onCreate sets up the binding, creates the presenter, sets up the
 * views, passes the launch extras to the presenter and asks it to load filters. The presenter then
 * calls back through the View methods to render groups, vendors, loading and error states. Typing
 * in the search field is debounced on a main-thread handler before the presenter is asked for
 * vendors. showVendorDetail and showFilterDetail end the activity with RESULT_OK and an Intent
 * whose action names the kind of choice.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible

import base.HostActivity

import resources.AppColors
import resources.AppDrawables
import resources.StringResources

import graphics.ColorFilterFactory
import graphics.PorterDuffMode

import databinding.ActivityFiltersBinding

import org.koin.android.ext.android.getKoin

import app.filters.FilteredVendorAdapter
import app.filters.FilterGroupAdapter

import filters.FilterSection

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

class FiltersActivity : HostActivity(), FiltersPresenter.View {

    companion object {

        /**
         * Starts this activity for a result with request code 11111, so the caller's
         * onActivityResult sees that code. The close_detail extra set here is copied back into the
         * result by showFilterDetail.
         */
        fun start(context: Activity, groupId: String?, sectorId: String?, title: String?, closeDetail: Boolean) {
            val intent = Intent(context, FiltersActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("sectorId", sectorId)
                putExtra("title", title)
                putExtra("close_detail", closeDetail)
            }
            context.startActivityForResult(intent, 11111)
        }

    }

    /**
     * Nullable, so every later use goes through safe calls; it is assigned once, in onCreate.
     */
    private var binding: ActivityFiltersBinding? = null
    private var rootLayout: ViewGroup? = null
    /**
     * Overlay container that receives the lazily created loading view and connection-error view.
     */
    private var overviewsLayer: FrameLayout? = null

    private lateinit var presenter: FiltersPresenter

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Last search Runnable posted to handler, kept so the next keystroke can cancel it before it
     * runs.
     */
    private var pendingSearch: Runnable? = null

    private var loadingView: View? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityFiltersBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // bindViews must run before anything adds to overviewsLayer: showLoading and
        // connectionErrorView add to it through a safe call, so while it is null they would add
        // nothing.
        bindViews(binding!!.root, binding!!.overviewsLayer)
        setupContainerClick()
        // The presenter must exist before loadFilterArguments and loadFilters call it.
        initPresenter()
        initViews()
        // The selection is stored before filters are requested, so renderFilterGroups can read
        // presenter.groupId when the groups arrive.
        loadFilterArguments()
        presenter.loadFilters(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun showErrorMessage(isError: Boolean, trackingInfo: String) {
        connectionErrorView.show(isError, trackingInfo = trackingInfo)

        // The title follows the error kind: isError true uses errorTitle, and false uses
        // defaultErrorTitle.
        binding?.toolbar?.setTitle(getString(if (isError) StringResources.errorTitle else StringResources.defaultErrorTitle))
    }

    private fun bindViews(
        rootLayout: ViewGroup,
        overviewsLayer: FrameLayout
    ) {
        this.rootLayout = rootLayout
        this.overviewsLayer = overviewsLayer
    }

    override fun showContent() {
        connectionErrorView.hide()
        binding?.toolbar?.setTitle(getString(StringResources.filtersTitle))
    }

    /**
     * Created on first use from showErrorMessage or showContent, then reused. Its retry listener
     * is the presenter, so it must not be touched before initPresenter sets the lateinit field.
     */
    private val connectionErrorView: ConnectionErrorView by lazy {
        ConnectionErrorView(this).apply {
            bindLifecycle(retryListener = presenter, lifecycleOwner = this@FiltersActivity)
            overviewsLayer?.addView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    override fun hideLoading() {
        loadingView?.gone()
    }

    override fun showLoading() {
        // The loading view is built and attached only once; later calls just make it visible
        // again.
        if (loadingView == null) {
            loadingView = CorporateLoadingView(this@FiltersActivity).apply {
                overviewsLayer?.addView(this)
            }
        }
        loadingView?.visible()
    }

    private fun initPresenter() {
        presenter = FiltersPresenter(this, getKoin().get())
    }

    private fun initViews() {
        setupRecyclerViews()
        setupSearch()
        setupToolbar()
        setupTabs()
    }

    private fun loadFilterArguments() {
        intent.apply {
            // Missing extras arrive as null and are passed to setSelection as they are.
            presenter.setSelection(getStringExtra("groupId"), getStringExtra("sectorId"))
        }
    }

    private fun setupToolbar() {
        binding?.run {
            toolbar.apply {
                setTitle(getString(StringResources.filtersTitle))
                setNavigationOnClickListener { onBackClicked(it) }
                // Tapping the toolbar body smoothly scrolls the filter list back to its first
                // item.
                setOnClickListener { scrollToTop(this@run, it) }
            }

            searchToolbar.setNavigationOnClickListener { onResetClicked(it) }
        }
    }

    private fun scrollToTop(binding: ActivityFiltersBinding, view: View) {
        binding.activityFilterRvFilters.smoothScrollToPosition(0)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onResetClicked(view: View) {
        resetVendorSearch()
    }

    /**
     * Clearing the text fires the text watcher, so besides the empty list shown at once, a search
     * for the empty string is scheduled 50 ms later.
     */
    private fun resetVendorSearch() {
        binding?.apply {
            this@FiltersActivity.hideKeyboard(activityFilterEtVendorSearch)
            // Going back to tab 0 matters because onTabSelected opens the vendor overlay only for
            // tab 1.
            activityFilterTabs.getTabAt(0)?.select()
            activityFilterContainerVendors.gone()
            activityFilterEtVendorSearch.text = null

            updateVendors(true, listOf())
        }
    }

    private fun hideVendorContainer() {
        binding?.apply {
            activityFilterTabs.getTabAt(0)?.select()
            activityFilterContainerVendors.gone()
        }
    }

    private fun setupTabs() {
        binding?.apply {
            activityFilterTabs.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {}

                    override fun onTabUnselected(tab: TabLayout.Tab) {}

                    // Only position 1 reacts. Leaving that tab does not hide the overlay;
                    // hideVendorContainer and resetVendorSearch do that instead.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tab.apply {
                            if (position == 1) {
                                activityFilterContainerVendors.visible()
                                this@FiltersActivity.showKeyboard(activityFilterEtVendorSearch)
                            }
                        }
                    }
                }
            )
        }
    }

    private fun setupRecyclerViews() {
        binding?.apply {
            val horizontalLayoutManager = LinearLayoutManager(this@FiltersActivity)
            activityFilterRvFilters.layoutManager = horizontalLayoutManager
            val verticalLayoutManager = LinearLayoutManager(this@FiltersActivity)
            activityFilterRvVendors.layoutManager = verticalLayoutManager
            // The divider takes the orientation of the filter list's manager, which is
            // LinearLayoutManager's default, vertical, and the divider is added to the vendor
            // list.
            val divider = DividerItemDecoration(this@FiltersActivity, horizontalLayoutManager.orientation)
            this@FiltersActivity.drawable(AppDrawables.divider)?.apply {
                divider.setDrawable(this)
            }
            activityFilterRvVendors.addItemDecoration(divider)
            activityFilterRvVendors.hideKeyboardOnScroll(activityFilterEtVendorSearch)
        }
    }

    private fun hideKeyboard() {
        binding?.apply {
            // Focus is cleared first so the field does not keep the cursor after the keyboard
            // closes.
            activityFilterEtVendorSearch.clearFocus()
            this@FiltersActivity.hideKeyboard(activityFilterEtVendorSearch)
        }
    }

    private fun setupSearch() {
        binding?.apply {
            ivSearch.visible()
            vendorLoading.gone()
            // Tints the spinner with the primary color; SRC_IN keeps the drawable's shape and
            // replaces its color.
            vendorLoading.indeterminateDrawable.setColorFilter(
                ColorFilterFactory.createColorFilter(
                    binding!!.root.context.color(AppColors.primary),
                    PorterDuffMode.SRC_IN
                )
            )

            activityFilterEtVendorSearch.setOnEditorActionListener { view, actionId, event ->
                onSearchEditorAction(view, actionId, event)
            }

            // Back while the keyboard is up only closes the keyboard and leaves the overlay open;
            // a second back press reaches onBackPressed.
            activityFilterEtVendorSearch.onBackPressedWhenKeyboardIsShown = {
                hideKeyboard()
            }

            activityFilterEtVendorSearch.addTextChangedListener(
                object : TextWatcher {

                    override fun afterTextChanged(text: Editable) {
                        // Debounce typing: only the last change within 50 ms triggers a search
                        pendingSearch?.run { handler.removeCallbacks(this) }
                        val h = Runnable {
                            onSearchTextChanged(text)
                        }
                        // Example: typing a and then b within 50 ms first posts a search for a.
                        // The b change removes that Runnable and posts its own, so one request
                        // goes out 50 ms after the last key.
                        handler.postDelayed(h, 50)
                        setPendingSearch(h)
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                    // Swaps the search icon for the spinner until updateVendors swaps them back.
                    private fun onSearchTextChanged(s: CharSequence) {
                        binding?.apply {
                            ivSearch.gone()
                            vendorLoading.visible()
                        }
                        presenter.loadVendorGroup(s.toString())
                    }
                }
            )

            activityFilterEtVendorSearch.setOnKeyListener { view, keyCode, event ->
                onSearchKey(view, keyCode, event)
            }
        }
    }

    private fun setupContainerClick() {
        binding?.apply {
            activityFilterContainerVendors.setOnClickListener { onContainerClicked(it) }
        }
    }

    private fun onContainerClicked(view: View) {
        hideVendorContainer()
    }

    private fun onSearchKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event to the field's default handling.
        return false
    }

    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Only the Done action is consumed, after the keyboard is closed; other actions return
        // false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            handled = true
        }
        return handled
    }

    override fun renderFilterGroups(list: List<FilterSection>) {
        // A failure here is caught and printed, for example a groupId like "abc" that toInt cannot
        // parse. The adapter is already attached by then, so the groups still show, just with no
        // selection.
        kotlin.runCatching {
            val adapter = FilterGroupAdapter(presenter, list)
            binding?.activityFilterRvFilters?.apply {
                adapter.notifyDataSetChanged()
                setAdapter(adapter)
            }
            if (!presenter.groupId.isNullOrEmpty()) {
                // Example: groupId "2" selects group 2. A value such as "-1" passes the empty
                // check but is skipped by the id >= 0 test.
                val id = presenter.groupId?.toInt() ?: -1
                if (id >= 0) {
                    adapter.selectGroup(id)
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    override fun showVendorDetail(vendor: Provider.Vendor) {
        hideKeyboard()
        val result = Intent()
        // The action tells the caller that a vendor was chosen, and detail carries the vendor URL.
        result.action = "native_detail"
        result.putExtra("detail", vendor.url)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun updateVendors(showNoCoincidences: Boolean, list: List<Provider.Vendor>) {
        binding?.apply {
            // Restores the search icon and hides the spinner that onSearchTextChanged showed.
            ivSearch.visible()
            vendorLoading.gone()
            activityFilterRvVendors.apply {
                // A new adapter is built on each update from a mutable copy of the list.
                val adapter = FilteredVendorAdapter(
                    presenter,
                    list.toMutableList(),
                    showNoCoincidences,
                    getString(StringResources.noCoincidencesText)
                )
                adapter.notifyDataSetChanged()
                setAdapter(adapter)
            }
        }
    }

    override fun showFilterDetail(filter: FilterGroup.Filter) {
        Intent().apply {
            action = "native_filter"
            putExtra("groupId", filter.groupId)
            putExtra("sectorId", filter.sectorId)
            putExtra("title", filter.name)
            // Inside apply, intent resolves to the activity's launch Intent. close_detail is
            // copied from it with a default of false, and is left out when that Intent has no
            // extras.
            intent?.extras?.let { putExtra("close_detail", it.getBoolean("close_detail", false)) }
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    fun setViewLoading(v: View?) {
        // showLoading then only shows this view; it does not attach it to overviewsLayer.
        loadingView = v
    }

    fun getHandler(): Handler {
        return handler
    }

    fun setPendingSearch(h: Runnable?) {
        pendingSearch = h
    }

    override fun onBackPressed() {
        binding?.apply {
            // While the vendor overlay is visible, back resets the search and is consumed instead
            // of finishing the activity.
            if (activityFilterContainerVendors.visibility == View.VISIBLE) {
                resetVendorSearch()
                return
            }
        }
        super.onBackPressed()
    }

    override fun attachBaseContext(base: Context) {
        // The language and country strings are read from base and passed to setLocale before super
        // receives the context.
        base.setLocale(base.getString(StringResources.localeLanguage), base.getString(StringResources.localeCountry))

        super.attachBaseContext(base)
    }
}
