/*
 * Binds one row of a categories list as a top search box, a bottom search box or a category entry,
 * showing exactly one of three containers according to the category type. The two search inputs
 * share one suggestion adapter, and each has its own text watcher and focus listener that forward
 * queries to the presenter. The presenter answers through the SuggestionsView callbacks, which
 * route results to whichever input currently has focus. A single main-thread handler and one
 * pendingSearch slot debounce typing in both inputs, and the skip flags stop the text restored
 * while binding from being sent as a fresh query. View references are looked up once at
 * construction, so bindItem can be called again on the same controller.
 */
package app.category.expandable

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.categories.SearchBoxState
import app.category.model.Category
import app.providers.ProvidersView
import app.providers.SuggestionsView
import app.resources.Dimens
import app.resources.IdRes
import app.resources.StringResources
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.getResourceIdFromMipmap
import com.bravatec.android.lib.android.extensions.getStatusBarHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import f6.b_2
import f6.n_2
import f6.p_2
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Holds nullable references to every searchbox and category view, so any lookup that finds no view
 * is skipped through safe calls instead of failing. A null presenter turns most search actions
 * into no-ops while layout binding still works.
 */
class CategoriesListController(
    private val categoriesPresenter: ProvidersView?,
    private val view: View,
    private val isNativeVendorWithSpotlightsCatalog: Boolean
) : SuggestionsView {

    /**
     * Bound to the main looper, so every debounced search runnable posted here runs on the UI
     * thread, next to the views it touches.
     */
    private val handler: Handler = Handler(
        Looper.getMainLooper()
    )
    /**
     * Created in init after bindViews, and shared by both inputs, so suggestions from either
     * search box replace the same list.
     */
    private val suggestionAdapter: SuggestionAdapter
    /**
     * One slot for both inputs: typing in either input cancels the search the other one still has
     * queued, so at most one debounced search is waiting at any time.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Set just before the top input's text is restored from the presenter. The next debounced run
     * then only makes the filter visible and does not submit that restored text as a new query,
     * and it clears the flag.
     */
    private var skipTopSearch = false
    /**
     * Same role as skipTopSearch, for the bottom input; setupBottomSearch sets it before the
     * input's text is restored.
     */
    private var skipBottomSearch = false
    /**
     * Kept so a rebind can remove the previous watcher before adding a new one; otherwise each
     * bind would stack another watcher and one keystroke would post several searches.
     */
    private var topWatcher: TextWatcher? = null
    private var bottomWatcher: TextWatcher? = null


    // Searchbox views
    private var topContainer: ConstraintLayout? = null
    private var topTitle: TextView? = null
    private var topActionText: TextView? = null
    private var divider: View? = null
    private var topSearchInput: InstantAutoComplete? = null
    private var searchButton: TextView? = null

    // Categories views

    private var collapsedContainer: ConstraintLayout? = null
    private var expandArrow: ImageView? = null

    // Bottom search views
    private var bottomSearchContainer: ConstraintLayout? = null
    private var dropDownAnchor: View? = null
    private var bottomSearchInput: InstantAutoComplete? = null

    /**
     * Receives the expanded state from before the toggle: true means the top input was visible and
     * has just been collapsed.
     */
    var onExpandedChanged: ((Boolean) -> Unit)? = null

    /**
     * bindViews must run first because SuggestionAdapter is built afterwards, and the click
     * listeners it installs read the input fields it assigns.
     */
    init {
        bindViews(view)
        suggestionAdapter = SuggestionAdapter(categoriesPresenter, this, view.context)
    }

    /**
     * Picks the visible container from the category type. Both search-box rows clear the row's
     * click listener, so a listener set on a category row before the view was reused does not fire
     * on a search box.
     */
    fun bindItem(category: Category) {
        when (category.type) {
            Category.CategoryType.TOP_SEARCH_BOX -> {
                showTopSearchLayout()
                bindTopSearchBox(category)
                view.setOnClickListener(null)
            }

            Category.CategoryType.BOTTOM_SEARCH_BOX -> {
                showBottomSearchLayout()
                setupBottomSearch()
                view.setOnClickListener(null)
            }

            else -> {
                showCollapsedLayout()
                bindCategory(category)
            }
        }
    }

    /**
     * Does nothing for a null category. Any exception thrown while binding is printed and
     * swallowed, so one bad row does not break the list.
     */
    private fun bindTopSearchBox(category: Category?) {
        category?.let {
            try {
                // Raised before setupTopSearchInput calls setText, so the watcher run caused by
                // that restore is consumed as a skip.
                skipTopSearch = true
                topTitle?.text = if (isNativeVendorWithSpotlightsCatalog) {
                    view.resources.getText(StringResources.topSearchTitleSpotlights)
                } else {
                    view.resources.getText(StringResources.topSearchTitle)
                }
                topActionText?.apply {
                    // The action label follows the current input visibility: collapsed text while
                    // the input is GONE, expanded text otherwise, so a rebind keeps the label in
                    // step with the state toggleSearch last left.
                    text = if (topSearchInput?.visibility == View.GONE) {
                        context.getText(StringResources.searchCollapsedAction)
                    } else {
                        context.getText(StringResources.searchExpandedAction)
                    }
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    setOnClickListener {
                        toggleSearch()
                    }
                }
                setupTopSearchInput()
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * Looks up the icon and name by id on every bind. The icon value is turned into a mipmap
     * resource id before it is set.
     */
    private fun bindCategory(category: Category?) {
        category?.let {
            try {
                val icon = view.findViewById<ImageView>(IdRes.categoryIcon)
                val name = view.findViewById<TextView>(IdRes.categoryName)
                name.text = it.name
                icon.setImageResource(view.context.getResourceIdFromMipmap(it.icon))
                expandArrow?.let { arrow ->
                    if (it.subcategories?.isNullOrEmpty() == false) {
                        arrow.visible()
                        if (it.isExpanded) {
                            // Passing true gives a zero-length animation, so a bound row jumps
                            // straight to 180 degrees for expanded or 0 for collapsed instead of
                            // animating on every rebind.
                            animateArrowExpand(true)
                        } else {
                            animateArrowCollapse(true)
                        }
                    } else {
                        arrow.invisible()
                    }
                }
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
        }
    }

    private fun showTopSearchLayout() {
        topContainer?.visible()
        collapsedContainer?.gone()
        bottomSearchContainer?.gone()
    }

    private fun showCollapsedLayout() {
        topContainer?.gone()
        collapsedContainer?.visible()
        bottomSearchContainer?.gone()
    }

    private fun showBottomSearchLayout() {
        topContainer?.gone()
        collapsedContainer?.gone()
        bottomSearchContainer?.visible()
    }

    /**
     * Rotates the arrow from 0 to 180 degrees, taking 300 ms or 0 ms when avoidAnimation is true.
     * It always starts from 0, whatever the current rotation.
     */
    private fun animateArrowExpand(avoidAnimation: Boolean) {
        expandArrow?.let {
            ObjectAnimator.ofFloat(it, View.ROTATION, 0f, 180f)
                .apply {
                    duration = if (avoidAnimation) 0L else 300L
                    start()
                }
        }
    }

    private fun animateArrowCollapse(avoidAnimation: Boolean) {
        expandArrow?.let {
            ObjectAnimator.ofFloat(it, View.ROTATION, 180f, 0f)
                .apply {
                    duration = if (avoidAnimation) 0L else 300L
                    start()
                }
        }
    }

    /**
     * Finds every view once. Both search buttons read the input text when clicked, not at bind
     * time, so they send whatever has been typed since.
     */
    private fun bindViews(rootView: View) {
        topContainer = rootView.findViewById(IdRes.topSearchContainer)
        topTitle = rootView.findViewById(IdRes.topSearchTitle)
        topActionText = rootView.findViewById(IdRes.topSearchAction)
        divider = rootView.findViewById(IdRes.topSearchDivider)
        topSearchInput = rootView.findViewById(IdRes.topSearchInput)
        collapsedContainer = rootView.findViewById(IdRes.categoryContainer)
        expandArrow = rootView.findViewById(IdRes.expandArrow)
        bottomSearchContainer = rootView.findViewById(IdRes.bottomSearchContainer)
        dropDownAnchor = rootView.findViewById(IdRes.bottomSearchAnchor)
        bottomSearchInput = rootView.findViewById(IdRes.bottomSearchInput)

        searchButton = rootView.findViewById(IdRes.topSearchButton)
        searchButton?.setOnClickListener {
            search(topSearchInput?.text.toString())
        }

        // Unlike the other lookups this one has no safe call, so a root view without a bottom
        // search button throws here during construction.
        rootView.findViewById<View>(IdRes.bottomSearchButton).setOnClickListener {
            search(bottomSearchInput?.text.toString())
        }
    }

    /**
     * showList runs first, so a top input that still has focus from an earlier bind drops it and
     * its dropdown before it is set up again.
     */
    private fun setupTopSearchInput() {
        showList()
        topSearchInput?.let {
            it.dropDownVerticalOffset = 0.5f.toPx()
            it.isVerticalFadingEdgeEnabled = false

            it.setAdapter(suggestionAdapter)

            // The dropdown starts at the largest height computeDropDownHeight allows;
            // updateDropDownHeight may shrink it later.
            it.dropDownHeight = computeDropDownHeight()

            // A tap reopens the dropdown only while the presenter reports a filtered state;
            // otherwise the tap does nothing extra.
            it.setOnClickListener {
                if (categoriesPresenter?.isFiltered == true) {
                    topSearchInput?.showDropDown()
                }
            }
            // On focus, the keyboard is hidden and the presenter's progress is hidden 500 ms later
            // on a new main-thread handler. A null query is submitted when the text is empty or
            // the presenter is already filtered; otherwise the typed text is submitted.
            it.onFocusChangeListener = View.OnFocusChangeListener { view, focused ->
                if (focused) {
                    FirebaseAnalytics.getInstance(view.context)
                        .a("categories_list_search_box_top", null)
                    categoriesPresenter?.hideKeyboard()
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            categoriesPresenter?.hideProgress()
                        }, 500)
                    if (it.text.toString().isEmpty()) {
                        submitQuery(null)
                    } else {
                        if (categoriesPresenter?.isFiltered == true) {
                            submitQuery(null)
                        } else {
                            submitQuery(it.text.toString())
                        }
                    }
                } else {
                    categoriesPresenter?.hideProgress()
                }
            }

            // Removes the watcher from the last bind before adding the new one, so only one top
            // watcher is ever attached.
            topWatcher?.let { old -> it.removeTextChangedListener(old) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Debounces by 50 ms: each change cancels the queued runnable and posts a new one,
                // so typing "abc" fast submits only "abc". The runnable holds the CharSequence
                // from that change.
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    pendingSearch?.let {
                        handler.removeCallbacks(it)
                    }
                    val search = Runnable {
                        // The first run after a restore only makes the filter visible and clears
                        // the flag. The presenter null check keeps the flag set when there is no
                        // presenter.
                        if (skipTopSearch && categoriesPresenter != null) {
                            skipTopSearch = false
                            categoriesPresenter.isFilterVisible = true
                        } else {
                            // With no stored query, only non-empty text is submitted. With a
                            // stored query, text is submitted only in the filtered state;
                            // otherwise the filter is just made visible again.
                            if (categoriesPresenter?.searchQuery.isNullOrEmpty()) {
                                if (text.toString().isNotEmpty()) {
                                    submitQuery(text)
                                }
                            } else {
                                categoriesPresenter?.let {
                                    if (it.isFiltered) {
                                        submitQuery(text)
                                    } else {
                                        it.isFilterVisible = true
                                    }
                                }
                            }
                        }
                    }
                    handler.postDelayed(search, 50)
                    pendingSearch = search
                }

                override fun afterTextChanged(editable: Editable) {

                }
            }
            topWatcher = watcher
            it.addTextChangedListener(watcher)

            categoriesPresenter?.let {
                // Restores the presenter's query into the input; this change reaches the watcher
                // while skipTopSearch is true.
                topSearchInput?.setText(it.searchQuery)
            }
        }
    }

    /**
     * Null and empty input both become null for the presenter, so "" and null ask for the same
     * unfiltered suggestions. This view is passed as the callback that receives the results.
     */
    private fun submitQuery(query: CharSequence?) {
        categoriesPresenter?.let {
            (query?.toString() ?: "").let {
                categoriesPresenter?.showSuggestions(if (it.isNotEmpty()) it else null, this)
            }
        }
    }

    /**
     * Sets skipBottomSearch before the setup that restores text, then prints and swallows any
     * failure like the other bind steps.
     */
    fun setupBottomSearch() {
        try {
            skipBottomSearch = true
            setupBottomSearchInput()
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    /**
     * Starts from a cleared state: empty text, no focus, closed dropdown and a cleared presenter
     * search. Only then is the presenter's query written back at the end.
     */
    private fun setupBottomSearchInput() {
        clearBottomSearch()
        bottomSearchInput?.let {
            categoriesPresenter?.setupAutoComplete(it)

            it.dropDownVerticalOffset = 0.5f.toPx()
            it.isVerticalFadingEdgeEnabled = false
            it.setAdapter(suggestionAdapter)
            it.dropDownHeight = computeDropDownHeight()

            // The dropdown is anchored to dropDownAnchor before it is shown, so it opens relative
            // to that view and not to the input itself.
            it.setOnClickListener {
                if (categoriesPresenter?.isFiltered == true) {
                    dropDownAnchor?.let { anchor ->
                        bottomSearchInput?.setDropDownAnchor(anchor.id)
                    }
                    bottomSearchInput?.showDropDown()
                }
            }

            // Filter visibility follows focus. On focus, a null query is sent for empty text or
            // the unfiltered state, and the text is sent only when filtered. On focus loss, the
            // sort option is reset to NORMAL.
            it.onFocusChangeListener = View.OnFocusChangeListener { view, focused ->
                categoriesPresenter?.isFilterVisible = focused
                if (focused) {
                    FirebaseAnalytics.getInstance(view.context)
                        .a("categories_list_search_box_bottom", null)
                    categoriesPresenter?.let { presenter ->
                        presenter.hideKeyboard()
                        Handler(Looper.getMainLooper())
                            .postDelayed({
                                presenter.hideProgress()
                            }, 500)
                    }
                    if (it.text.toString().isEmpty()) {
                        submitQuery(null)
                    } else
                        if (categoriesPresenter?.isFiltered == true) {
                            submitQuery(it.text.toString())
                        } else {
                            submitQuery(null)
                        }
                } else {
                    categoriesPresenter?.let { presenter ->
                        presenter.hideProgress()
                        presenter.sortOption = SearchBoxState.SearchBoxMode.NORMAL
                    }
                }
            }

            bottomWatcher?.let { old -> it.removeTextChangedListener(old) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Same 50 ms debounce as the top watcher, sharing pendingSearch, so a change here
                // also cancels a pending top search.
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    pendingSearch?.let {
                        handler.removeCallbacks(it)
                    }
                    val search = Runnable {
                        categoriesPresenter?.let { presenter ->
                            if (skipBottomSearch) {
                                skipBottomSearch = false
                                presenter.isFilterVisible = true
                            } else {
                                // Non-empty text sets the sort option to LARGE. Clearing the text
                                // moves LARGE down to SMALL, while NORMAL or SMALL stay as they
                                // are.
                                if (text.isNotEmpty()) {
                                    presenter.sortOption = SearchBoxState.SearchBoxMode.LARGE
                                } else if (SearchBoxState.SearchBoxMode.LARGE == presenter.sortOption) {
                                    presenter.sortOption = SearchBoxState.SearchBoxMode.SMALL
                                }

                                // With no stored query, empty text closes both dropdowns instead
                                // of submitting; non-empty text is submitted. With a stored query,
                                // the same filtered or not-filtered split as the top watcher
                                // applies.
                                if (presenter.searchQuery.isNullOrEmpty()) {
                                    if (text.toString().isNotEmpty()) {
                                            submitQuery(text)
                                    } else {
                                        topSearchInput?.dismissDropDown()
                                        bottomSearchInput?.dismissDropDown()
                                    }
                                } else {
                                    if (presenter.isFiltered) {
                                        submitQuery(text)
                                    } else {
                                        presenter.isFilterVisible = true
                                    }
                                }
                            }
                        }
                    }
                    handler.postDelayed(search, 50)
                    pendingSearch = search
                }

                override fun afterTextChanged(editable: Editable) {

                }
            }
            bottomWatcher = watcher
            it.addTextChangedListener(watcher)

            bottomSearchInput?.setText(categoriesPresenter?.searchQuery)
        }
    }

    /**
     * Visibility of the top input is the only expanded state: VISIBLE leads to collapsing, and any
     * other visibility leads to expanding.
     */
    private fun toggleSearch() {
        val expanded = topSearchInput?.visibility == View.VISIBLE
        if (expanded) {
            collapseSearch()
        } else {
            showSearchInputs()
        }
        onExpandedChanged?.invoke(expanded)
    }

    /**
     * hide runs before the input is set to GONE, so a focused input first drops focus and
     * dropdown, then gets the presenter's query restored.
     */
    private fun collapseSearch() {
        hide()
        topSearchInput?.gone()
        divider?.gone()
        searchButton?.gone()
        topActionText?.text = view.resources.getText(StringResources.searchCollapsedAction)
        animateLayoutChange()
    }

    /**
     * The search button is shown only for the spotlights catalog and is GONE otherwise.
     */
    private fun showSearchInputs() {
        topSearchInput?.visible()
        divider?.visible()
        searchButton?.visibleOrGone(isNativeVendorWithSpotlightsCatalog)
        topActionText?.text = view.resources.getText(StringResources.searchExpandedAction)
        animateLayoutChange()
    }

    private fun animateLayoutChange() {
        topContainer?.let {
            val transition: p_2 = b_2().apply {
                f0(100L)
            }
            n_2.a(it, transition)
        }
    }

    /**
     * Acts only on the focused input: the top one loses focus, dropdown and keyboard, and the
     * bottom one is fully cleared. With neither focused it does nothing.
     */
    override fun showList() {
        if (topSearchInput?.hasFocus() == true) {
            try {
                topSearchInput?.clearFocus()
                topSearchInput?.dismissDropDown()
                categoriesPresenter?.getActivity()?.let {
                    it.hideKeyboard(topSearchInput)
                }
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
        } else if (bottomSearchInput?.hasFocus() == true) {
            clearBottomSearch()
        }
    }

    private fun restoreTopInputText() {
        categoriesPresenter?.let {
            it.isFilterVisible = false
            topSearchInput?.setText(it.searchQuery)
        }
    }

    /**
     * Returns true exactly when either search input has focus, and false when neither has.
     */
    override fun isEmpty(): Boolean {
        return if (topSearchInput?.hasFocus() == true) {
            topSearchInput?.hasFocus() ?: false
        } else if (bottomSearchInput?.hasFocus() == true) {
            bottomSearchInput?.hasFocus() ?: false
        } else {
            false
        }
    }

    /**
     * Besides closing the focused input, it sets filter visibility to false and writes the
     * presenter's query back into that input. Nothing happens when neither input has focus.
     */
    override fun hide() {
        if (topSearchInput?.hasFocus() == true) {
            showList()
            restoreTopInputText()
        } else if (bottomSearchInput?.hasFocus() == true) {
            clearBottomSearch()
            restoreBottomInputText()
        }
    }

    /**
     * Clearing the text fires the bottom watcher, which then queues a search for empty text. The
     * presenter's clearSearch runs before the keyboard is hidden.
     */
    fun clearBottomSearch() {
        try {
            bottomSearchInput?.let {
                    it.setText(null)
                    it.clearFocus()
                    it.dismissDropDown()
            }

            categoriesPresenter?.let { presenter ->
                    presenter.clearSearch()
                    presenter.getActivity()?.let {
                        it.hideKeyboard(bottomSearchInput)
                    }
            }

        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    private fun restoreBottomInputText() {
        categoriesPresenter?.let {
            it.isFilterVisible = false
            bottomSearchInput?.setText(it.searchQuery)
        }
    }

    /**
     * Results go only to the focused input; if focus has moved away by the time they arrive, they
     * are dropped and the adapter is not updated.
     */
    override fun showSuggestions(models: List<Provider.Suggest>, query: String?) {
        if (topSearchInput?.hasFocus() == true) {
            try {
                suggestionAdapter.update(models)
                // The dropdown opens when the presenter is filtered or the query was empty; a
                // non-empty query in the unfiltered state updates the adapter without showing it.
                if (categoriesPresenter?.isFiltered == true || query.isNullOrEmpty()) {
                    topSearchInput?.showDropDown()
                }
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
        } else if (bottomSearchInput?.hasFocus() == true) {
            updateBottomSuggestions(models, query)
        }
    }

    /**
     * The adapter is always updated, but an empty input closes the dropdown. Otherwise the
     * dropdown opens under the rules used for the top input, after re-anchoring it and taking
     * focus.
     */
    fun updateBottomSuggestions(models: List<Provider.Suggest>, query: String?) {
        try {
            suggestionAdapter.update(models)
            bottomSearchInput?.let {
                 if (it.text.isEmpty()) {
                     it.dismissDropDown()
                 } else {
                     if (categoriesPresenter?.isFiltered == true || query.isNullOrEmpty()) {
                         dropDownAnchor?.let { anchor ->
                             it.setDropDownAnchor(anchor.id)
                         }
                         it.requestFocus()
                         it.showDropDown()
                     }
                 }
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    /**
     * Subtracts the status bar, three searchDropDownInset values, the header height minus its
     * overlap, and the bottom inset from the display height, then truncates. For example, a 2000
     * px display with an 80 px status bar, 48 px insets, a 200 px header with 40 px overlap and a
     * 100 px bottom inset gives 2000-80-144-160-100 = 1516. The result is not clamped, so it can
     * be negative on very short displays.
     */
    fun computeDropDownHeight(): Int {
        val displayHeight = view.resources.displayMetrics.heightPixels
        val statusBarHeight = view.context.getStatusBarHeight()
        val actionBarBase = view.resources.getDimension(Dimens.searchDropDownInset)
        val contentHeight = view.resources.getDimension(Dimens.searchDropDownInset)
        val catalogPadding =
            view.resources.getDimension(Dimens.searchHeaderHeight) - view.resources.getDimension(Dimens.searchHeaderOverlap)
        val bottomPadding = view.resources.getDimension(Dimens.searchDropDownBottomInset)
        val inputPadding = view.resources.getDimension(Dimens.searchDropDownInset)

        return (displayHeight - statusBarHeight -
                actionBarBase - contentHeight -
                catalogPadding -
                bottomPadding - inputPadding
            ).toInt()
    }

    /**
     * Clamps progress to the current maximum for each focused input. With a maximum of 1516, a
     * progress of 1800 gives 1516 and a progress of 600 gives 600. Inputs without focus keep their
     * height.
     */
    fun updateDropDownHeight(progress: Int) {
        topSearchInput?.let {
            if (it.hasFocus()) {
                val maxDropDownHeight = computeDropDownHeight()
                topSearchInput?.dropDownHeight =
                    if (progress >= maxDropDownHeight) maxDropDownHeight else progress
            }
        }
        bottomSearchInput?.let {
            if (it.hasFocus()) {
                val maxDropDownHeight = computeDropDownHeight()
                bottomSearchInput?.dropDownHeight =
                    if (progress >= maxDropDownHeight) maxDropDownHeight else progress
            }
        }
    }

    /**
     * An empty query asks the presenter for its empty view; any other text is handed to
     * showMessage as is.
     */
    fun search(query: String) {
        categoriesPresenter?.let {
            if (query.isNullOrEmpty()) {
                it.showEmptyView()
            } else
                it.showMessage(query)
        }
    }

    companion object
}
