/*
 * Runs the city search header of a vendor list: it finds its views, attaches a
 * CityAutoCompleteAdapter to the city input and asks VendorsView to search cities as the user
 * types. The presenter answers through the CitiesView methods here (showCities,
 * updateDropDownHeight, closeSearch and others). Text changes are debounced on the main thread,
 * and the pending runnable, suppressTextChanges and previousText decide whether a change starts a
 * search. Construction registers this holder with the presenter and binds views; bind() must then
 * run to attach the adapter, listeners and watcher. Dismissing the banner or the Covid notice is
 * stored in PreferencesProvider so later binds respect it.
 */
package vendor.list

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getStatusBarHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.classes.GPIcon
import com.bravatec.android.lib.design_system.views.gpbanner.GPBanner
import com.bravatec.android.lib.design_system.views.gpbanner.model.GPBannerType
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

import session.UserSession

import resources.AppColors
import resources.AppDrawables
import resources.Dimens
import resources.IdRes
import resources.StringResources

import app.providers.CitiesView
import app.providers.VendorsView

import java.text.NumberFormat
import java.util.Calendar
import java.util.Date

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Receives presenter callbacks as CitiesView and input events as CitySearchBoxListener; isFlavorUS
 * is only forwarded to the adapter.
 */
class CitySearchViewHolder(
    private val vendorsPresenter: VendorsView,
    private val itemView: View,
    private val userProvider: UserSession,
    isFlavorUS: Boolean,
    private val hasCovid19Announcement: Boolean,
    private val preferencesProvider: PreferencesProvider
) : CitiesView, CityAutoCompleteAdapter.CitySearchBoxListener {

    /**
     * Set to true at the start of bind so the setText that bind performs does not start a search;
     * the debounced runnable resets it to false when it runs.
     */
    private var suppressTextChanges = false
    /**
     * Holds the text captured in beforeTextChanged, so the runnable can skip a search when the
     * text did not really change.
     */
    private var previousText: String? = null

    private var emptyStateLayout: ConstraintLayout? = null
    private var cityInput: InstantAutoComplete? = null

    private var searchLayout: RelativeLayout? = null
    private var resultCountText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var defaultHintLayout: LinearLayout? = null
    private var selectedLayout: LinearLayout? = null
    private var titleText: TextView? = null
    private var cancelText: TextView? = null
    private var recyclerContainer: LinearLayout? = null
    private var suggestionsList: RecyclerView? = null

    private var covidAnnouncementView: View? = null
    private var covidMessageText: TextView? = null
    private var covidActionText: TextView? = null
    private var covidDismissView: View? = null

    private var vendorsBanner: GPBanner? = null

    /**
     * Banner height plus its top and bottom margins while the banner is visible, otherwise 0; it
     * is subtracted in computeDropDownHeight.
     */
    private var bannerOffset = 0
    /**
     * The last posted debounce runnable, removed on every new text change so only the latest text
     * is handled.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Kept so a repeated bind removes the old watcher before adding a new one; otherwise each bind
     * would add another watcher and queue another search.
     */
    private var cityTextWatcher: TextWatcher? = null

    /**
     * Written once the banner has been laid out. Every change recomputes bannerOffset and the drop
     * down height. For example, a height of 120 with margins of 16 and 8 gives an offset of 144,
     * while a hidden banner gives 0.
     */
    private var bannerHeight by object : ObservableProperty<Int>(0) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            val height = newValue
            // takeIf yields null unless the banner is VISIBLE, and the elvis below then turns that
            // null into an offset of 0.
            val holder = this@CitySearchViewHolder
                .takeIf { vendorsBanner?.visibility == View.VISIBLE }

            // The banner only takes space while it is shown
            bannerOffset = holder?.let {
                height +
                    it.itemView.resources.getDimension(Dimens.banner_margin_top).toInt() +
                    it.itemView.resources.getDimension(Dimens.banner_margin_bottom).toInt()
            } ?: 0

            // The offset has changed, so the space left for the drop down has changed too.
            cityInput?.dropDownHeight = computeDropDownHeight()
        }
    }

    /**
     * Debounce runnables are posted here, so they run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val cityAdapter: CityAutoCompleteAdapter

    /**
     * showCitiesDialog(this) runs before the views are bound and before cityAdapter is assigned;
     * the adapter is created last.
     */
    init {
        vendorsPresenter.showCitiesDialog(this)
        bindViews(itemView)
        cityAdapter = CityAutoCompleteAdapter(itemView.context, vendorsPresenter, this, isFlavorUS)
    }

    /**
     * Any Throwable during binding is printed and swallowed, which can leave the header only
     * partly bound.
     */
    @Suppress("NestedBlockDepth")
    fun bind(vendorsCount: Int) {
        try {
            // Local alias captured by the debounce runnable below.
            val helper = vendorsPresenter
            suppressTextChanges = true

            // Zero vendors shows the default hint, one vendor uses the singular string, and any
            // other count uses the plural string.
            fun bindFreeBrowse() {
                when (vendorsCount) {
                    0 -> {
                        resultCountText?.gone()
                        defaultHintLayout?.visible()
                    }
                    1 -> {
                        resultCountText?.visible()
                        defaultHintLayout?.gone()
                        resultCountText?.text =
                            itemView.resources.getString(StringResources.vendors_count_single, vendorsCount)
                    }
                    else -> {
                        resultCountText?.visible()
                        defaultHintLayout?.gone()
                        // Formats with the default locale, so 1234 becomes "1,234" in a US locale.
                        val formattedCount = NumberFormat.getInstance().format(vendorsCount)
                        resultCountText?.text = itemView.resources.getString(
                            StringResources.vendors_count_plural,
                            formattedCount
                        )
                    }
                }
            }

            bindFreeBrowse()

            progressBar?.apply {
                // SRC_IN tints the indeterminate spinner with the primary color.
                indeterminateDrawable.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        context.color(AppColors.primary),
                        BlendModeCompat.SRC_IN
                    )
            }

            // Clears focus and dismisses any open drop down, so each bind starts from a closed
            // search.
            closeSearch()
            cityInput?.let { editText ->
                editText.dropDownVerticalOffset = 0.5f.toPx().toInt()
                editText.setVerticalFadingEdgeEnabled(false)
                editText.citySearchBoxListener = this
                editText.setAdapter(cityAdapter)
                editText.dropDownHeight = computeDropDownHeight()
                editText.setOnClickListener { onCityInputClicked(it) }
                editText.setOnFocusChangeListener { view, hasFocus ->
                    onCityInputFocusChanged(view, hasFocus)
                }
                // Removes the watcher added by an earlier bind before adding a new one.
                cityTextWatcher?.let { editText.removeTextChangedListener(it) }
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) = Unit

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        previousText = s.toString()
                    }

                    // Cancels the previous runnable and posts a new one 50 ms later, so quick
                    // typing leads to a single evaluation of the latest text.
                    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        pendingSearch?.let { mainHandler.removeCallbacks(it) }

                        pendingSearch = Runnable {
                            // Branches are checked in order. Suppression or an empty search only
                            // resets pull-to-refresh and filters. With no query, empty text shows
                            // the clear control only when filtered, and changed text searches;
                            // text that is unchanged and not empty does nothing. While refreshing
                            // it searches, and otherwise it only enables pull-to-refresh.
                            when {
                                suppressTextChanges || helper.isSearchEmpty() -> {
                                    suppressTextChanges = false
                                    helper.setPullToRefresh(true)
                                    helper.setFiltersEnabled(false)
                                }
                                helper.searchQuery.isNullOrEmpty() -> {
                                    when {
                                        s.toString().isEmpty() -> {
                                            if (helper.isFiltered()) {
                                                searchLayout?.visible()
                                            } else {
                                                searchLayout?.gone()
                                            }
                                            progressBar?.gone()
                                        }
                                        previousText != s.toString() -> searchCities(s)
                                    }
                                }
                                helper.isRefreshing() -> searchCities(s)
                                else -> helper.setPullToRefresh(true)
                            }
                        }.also { mainHandler.postDelayed(it, 50) }
                    }
                }.also { cityTextWatcher = it })

                // This setText fires the watcher; because suppressTextChanges is set, that run
                // only resets state. An empty query shows the subtitle instead.
                editText.setText(helper.searchQuery.ifEmpty { helper.getSubtitle() })
            }

            // Do we have to show the Empty State or the Contextual Message?
            if (helper.searchQuery.isNullOrEmpty()) {
                emptyStateLayout?.visible()
                selectedLayout?.gone()
            } else {
                emptyStateLayout?.gone()
                selectedLayout?.visible()
            }

            // The title color depends on whether the empty state is shown
            if (emptyStateLayout?.visibility == View.VISIBLE) {
                titleText?.setTextColor(itemView.context.color(AppColors.secondary))
            } else {
                titleText?.setTextColor(itemView.context.color(AppColors.primary))
            }

            // Spotlights are shown only when the presenter reports at least one item.
            val shouldShowSpotlights = helper.getCount() > 0
            recyclerContainer?.visibleOrGone(shouldShowSpotlights)

            if (shouldShowSpotlights) {
                suggestionsList?.apply {
                    // A new horizontal layout manager and adapter are set on every bind.
                    layoutManager = LinearLayoutManager(
                        helper.getActivity(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )

                    // Checking the count keeps repeated binds from stacking dividers.
                    if (itemDecorationCount == 0) {
                        val decorator =
                            DividerItemDecoration(vendorsPresenter.getActivity(), DividerItemDecoration.HORIZONTAL)
                        context.drawable(AppDrawables.spotlight_divider)?.let {
                            decorator.setDrawable(it)
                        }
                        addItemDecoration(decorator)
                    }

                    adapter = SpotlightAdapter(helper)
                }
            }

            /*
                Show the Covid message only if it wasn't dismissed during the last week
                and the feature flag is enabled
             */
            covidAnnouncementView?.visibleOrGone(shouldShowCovidMessage())
            // Starts collapsed, with the "more" link appended.
            updateCovidMessage(false)
            // Tapping anywhere on the announcement expands it.
            covidAnnouncementView?.setOnClickListener { onCovidMoreClicked(it) }
            covidDismissView?.setOnClickListener { onCovidDismissClicked(it) }

            // The banner is initialised only when the presenter has one and it was not closed for
            // this group.
            val shouldShowBanner = shouldShowBanner()
            vendorsBanner?.visibleOrGone(shouldShowBanner)
            if (shouldShowBanner) {
                bindBanner()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Bound to the cancel text; it asks the presenter to cancel the search.
     */
    private fun onFooterAction() {
        vendorsPresenter.cancelSearch()
    }

    /**
     * Acts only when the empty state is hidden; selectedLayout is left as it is.
     */
    private fun showEmptyState() {
        if (emptyStateLayout?.visibility != View.VISIBLE) {
            titleText?.setTextColor(itemView.context.color(AppColors.secondary))
            emptyStateLayout?.visible()
        }
    }

    // Screen height minus the space taken by the elements above the drop down
    private fun computeDropDownHeight(): Int {
        val resources = itemView.resources

        return (
            resources.displayMetrics.heightPixels -
                itemView.context.getStatusBarHeight() -
                resources.getDimension(Dimens.search_box_margin) -
                resources.getDimension(Dimens.header_height)
                    .minus(resources.getDimension(Dimens.header_overlap))
                    .plus(bannerOffset) -
                resources.getDimension(Dimens.city_input_height) -
                resources.getDimension(Dimens.search_box_margin)
            )
            .toInt()
    }

    /**
     * Hides the clear control and shows progress until showCities arrives. Both null and empty
     * text are sent as a null query, with false as the last argument.
     */
    private fun searchCities(s: CharSequence?) {
        searchLayout?.gone()
        progressBar?.visible()

        if (s != null) {
            vendorsPresenter.searchCities(
                s.takeIf { it.isNotEmpty() }?.toString(),
                this,
                false
            )
        } else {
            vendorsPresenter.searchCities(null, this, false)
        }
    }

    /**
     * Does nothing when the presenter has no banner. Closing stores a flag for the current group
     * and hides the banner; the action opens the banner link URL.
     */
    private fun bindBanner() {
        vendorsPresenter.getBanner()?.let { banner ->
            vendorsBanner?.initialize(
                message = banner.title,
                actionTitle = banner.link.title,
                icon = GPIcon.Url(banner.icon),
                bannerType = GPBannerType.Default,
                onCloseClicked = {
                    saveBannerClosed()
                    vendorsBanner?.gone()
                },
                onActionClicked = {
                    vendorsPresenter.openVendor(banner.link.url)
                }
            )
        }
    }

    private fun shouldShowBanner(): Boolean {
        return vendorsPresenter.getBanner() != null && !isBannerClosed()
    }

    /**
     * With no stored timestamp the default 0 is the epoch, so the notice shows whenever the flag
     * is on. A dismissal three days ago falls after the date a week back, so the notice stays
     * hidden until seven days have passed.
     */
    private fun shouldShowCovidMessage(): Boolean {
        val lastTimeShown =
            Date(preferencesProvider.getLong(key = "covid19LastShownTimestamp", defaultValue = 0L))
        return Calendar.getInstance().run {
            // add returns Unit; let then reads the calendar's time after it has been moved back
            // one week.
            val weekAgoDate = add(Calendar.WEEK_OF_YEAR, -1).let { time }
            hasCovid19Announcement && weekAgoDate.after(lastTimeShown)
        }
    }

    /**
     * The key is the prefix plus the group id, for example "vendorsBannerClose_42" for group 42.
     */
    private fun isBannerClosed(): Boolean {
        return preferencesProvider.getBoolean(
            key = "${PREFS_KEY_VENDORS_BANNER_CLOSE}${vendorsPresenter.groupId}"
        )
    }

    private fun saveBannerClosed() {
        preferencesProvider.putBoolean(
            key = "${PREFS_KEY_VENDORS_BANNER_CLOSE}${vendorsPresenter.groupId}",
            value = true
        )
    }

    /**
     * Expanding removes the "more" link and shows the action text.
     */
    private fun onCovidMoreClicked(view: View) {
        updateCovidMessage(true)
    }

    /**
     * Stores the current time, which hides the notice for a week through shouldShowCovidMessage.
     */
    private fun onCovidDismissClicked(view: View) = with(preferencesProvider) {
        putLong(key = "covid19LastShownTimestamp", value = Date().time)
        covidAnnouncementView?.gone()
    }

    /**
     * Opens the drop down only if the input still has focus.
     */
    override fun show() {
        cityInput?.let(::showDropDownIfFocused)
    }

    override fun hide() = hideSearch()

    override fun isEmpty() = cityAdapter.isEmpty

    override fun clearCities() = cityAdapter.clearCities()

    override fun isSearchFocused(): Boolean {
        return cityInput?.hasFocus() ?: false
    }

    /**
     * Uses the smaller of the requested list height and the available space: a request of 600
     * against 1548 gives 600, and 2000 gives 1548.
     */
    override fun updateDropDownHeight(maxListSize: Int) {
        cityInput?.apply {
            val maxHeight = computeDropDownHeight()
            dropDownHeight = if (maxListSize < maxHeight) {
                maxListSize
            } else {
                maxHeight
            }
        }
    }

    /**
     * The drop down is opened only while refreshing or for an empty query. In every case the clear
     * control returns and progress stops; errors are printed and swallowed.
     */
    override fun showCities(cities: List<Provider.City>, query: String?, autocomplete: Boolean) {
        try {
            cityAdapter.setCities(cities, query, true, autocomplete)

            if (vendorsPresenter.isRefreshing() || query.isNullOrEmpty()) {
                cityInput?.let(::showDropDownIfFocused)
            }

            searchLayout?.visible()
            progressBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun hideSearch() {
        closeSearch()
    }

    /**
     * Clearing focus also runs the focus listener's lost-focus path, which restores the query or
     * subtitle text.
     */
    override fun closeSearch() {
        try {
            cityInput?.apply {
                clearFocus()
                dismissDropDown()
            }

            searchLayout?.gone()
            progressBar?.gone()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * With text present the first tap clears it, which triggers the watcher; a tap on empty text
     * closes the search.
     */
    override fun onClearClicked() {
        val text = cityInput?.text
        if (text.isNullOrEmpty()) {
            closeSearch()
        } else {
            clearQuery()
        }
    }

    /**
     * Filters are disabled before the drop down opens.
     */
    private fun onCityInputClicked(view: View) {
        vendorsPresenter.setFiltersEnabled(false)
        showDropDownIfFocused(view)
    }

    /**
     * Shows the suggestions drop down on the next frame if the view still has the focus.
     */
    private fun showDropDownIfFocused(view: View) {
        // Any view that is not an InstantAutoComplete is ignored.
        if (view is InstantAutoComplete && view.hasFocus()) {
            view.post { view.showDropDown() }
        }
    }

    /**
     * Losing focus hides the keyboard and the clear control, disables pull-to-refresh and restores
     * the query or subtitle text. Gaining focus shows the clear control and clears the presenter's
     * cities. Empty text then lists cities with a null query. Other text acts only while
     * refreshing: filtered results need login, and otherwise a search runs on the current text.
     */
    private fun onCityInputFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            vendorsPresenter.getActivity()?.hideKeyboard(cityInput)
            searchLayout?.gone()
            vendorsPresenter.setPullToRefresh(false)

            (view as InstantAutoComplete).setText(vendorsPresenter.searchQuery.ifEmpty { vendorsPresenter.getSubtitle() })
            return
        }

        searchLayout?.visible()
        vendorsPresenter.clearCities()

        val cityInput = view as InstantAutoComplete

        if (cityInput.text.toString().isEmpty()) {
            searchCities(null)
        } else {
            if (vendorsPresenter.isRefreshing()) {
                if (vendorsPresenter.isFiltered()) {
                    if (!userProvider.user.isLogged()) {
                        cityAdapter.showLoginRequired()
                        showDropDownIfFocused(view)
                    } else {
                        // Logged in with filters on, it searches with a null query and true as the
                        // last argument.
                        vendorsPresenter.searchCities(null, this, true)
                    }
                } else if (this.cityInput != null) {
                    searchCities(cityInput.text.toString())
                }
            }
        }
    }

    /**
     * Collapsed, it appends a space and the "more" label and spans only that label: with a
     * 40-character message and a 4-character label, the spans cover 41 to 45. Expanded, it shows
     * the plain message and the action text.
     */
    private fun updateCovidMessage(isExpanded: Boolean) {
        val messageResource =
            covidMessageText!!.context.getString(StringResources.covid19_announcement_message)
        val text = SpannableStringBuilder(messageResource)
        if (!isExpanded) {
            with(itemView.resources.getString(StringResources.covid19_announcement_more)) {
                text.append(" ").append(this)
                text.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(textView: View) {
                            updateCovidMessage(true)
                        }

                        // Keeps the link color from the base span but drops the underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    },
                    text.length - length,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    RelativeSizeSpan(0.8f),
                    text.length - length,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        covidMessageText?.text = text

        covidActionText?.visibility = if (isExpanded) View.VISIBLE else View.GONE
    }

    private fun clearQuery() {
        cityInput?.setText("")
    }

    /**
     * All view lookups use the given root; a missing id leaves that field null, and the later safe
     * calls skip it.
     */
    private fun bindViews(view: View) {
        emptyStateLayout = view.findViewById(IdRes.empty_state)
        cityInput = view.findViewById(IdRes.city_input)
        searchLayout = view.findViewById(IdRes.search_clear)
        resultCountText = view.findViewById(IdRes.result_count)
        progressBar = view.findViewById(IdRes.progress_bar)
        defaultHintLayout = view.findViewById(IdRes.default_hint)
        selectedLayout = view.findViewById(IdRes.selected_city)
        titleText = view.findViewById(IdRes.title)
        cancelText = view.findViewById(IdRes.cancel)
        recyclerContainer = view.findViewById(IdRes.spotlights_container)
        suggestionsList = view.findViewById(IdRes.spotlights_list)
        covidAnnouncementView = view.findViewById(IdRes.covid19_announcement)
        covidMessageText = view.findViewById(IdRes.covid19_message)
        covidActionText = view.findViewById(IdRes.covid19_action)
        covidDismissView = view.findViewById(IdRes.covid19_dismiss)

        (view.findViewById<GPBanner>(IdRes.vendors_banner)).run {
            // post runs after layout, so height is measured by then. vendorsBanner is assigned
            // before the post runs, which lets the bannerHeight observer check its visibility.
            post { bannerHeight = height }
            vendorsBanner = this
        }

        // Listeners
        searchLayout?.setOnClickListener { onClearClicked() }
        // Tapping the title brings back the empty state.
        titleText?.setOnClickListener { showEmptyState() }
        cancelText?.setOnClickListener { onFooterAction() }
    }

    companion object {
        const val PREFS_KEY_VENDORS_BANNER_CLOSE = "vendorsBannerClose_"
    }
}
