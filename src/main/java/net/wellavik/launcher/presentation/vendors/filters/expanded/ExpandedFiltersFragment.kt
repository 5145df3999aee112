/*
 * A fragment that shows the expanded filter groups for a vendor search, along with a search panel
 * that offers vendor suggestions. The values given to newInstance are pushed into FiltersViewModel
 * before loadFilters runs. After that, LiveData observers drive the filter list, the loading and
 * error views, checkbox styling and the fade of the search panel. The binding exists only between
 * onCreateView and onDestroyView, and every UI access goes through safe calls, so a callback that
 * arrives while no view exists changes nothing.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.animation.Animator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import filters.expanded.adapter.FilterExpandedAdapter
import adapter.VendorsAdapter
import app.databinding.SearchResultsBinding
import app.ui.launcher.BindingScreenFragment
import app.ui.launcher.LauncherViewModel
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import databinding.FragmentExpandedFiltersBinding
import filters.FiltersViewModel
import net.wellavik.data.network.models.vendors.ProvidersCity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.attrs.BR
import app.resources.attrs.DimensionIds
import app.resources.attrs.LayoutIds
import resources.TextStyleIds
import style.TextStyles
import java.util.Queue

class ExpandedFiltersFragment : BindingScreenFragment<FiltersViewModel>() {

    override val layoutId: Int = LayoutIds.fragment_expanded_filters
    override val viewModel: FiltersViewModel by viewModel()
    private val sharedViewModel: LauncherViewModel by sharedViewModel()
    /**
     * Maps each data-binding variable id to its view model so the base class can bind both the
     * screen's own model and the launcher-wide shared one.
     */
    override val viewModelMap: Map<Int, ViewModel>
        get() = mapOf(BR.viewModel to viewModel, BR.sharedViewModel to sharedViewModel)

    /**
     * Non-null only while a view exists; set in onCreateView and cleared in onDestroyView.
     */
    private var binding: FragmentExpandedFiltersBinding? = null

    /**
     * These three are held in plain fields that only newInstance sets, so they stay null when the
     * fragment is built any other way.
     */
    private var query: HashMap<String, Any>? = null
    private var broadSearch: String? = null
    private var city: ProvidersCity? = null

    companion object FACTORY {

        /**
         * The isBroadSearch value is stored as broadSearch and later handed to setGroupId.
         */
        fun newInstance(query: HashMap<String, Any>?, isBroadSearch: String?,  city: ProvidersCity?) = ExpandedFiltersFragment().apply {
            this.query = query
            this.broadSearch = isBroadSearch
            this.city = city
        }
    }

    /**
     * The search parameters, group id and city must be set before loadFilters so that the load
     * uses them. Observers are tied to viewLifecycleOwner so they stop when the view is destroyed.
     */
    private fun observeViewModel() = viewModel.apply {
        setSearchParams(query)
        setGroupId(broadSearch)
        setCity(city)
        loadFilters()

        filterGroups.observe(viewLifecycleOwner,
            { onFiltersUpdated(it) })
        loadingLiveData.observe(viewLifecycleOwner,
            { binding?.loadingView?.isVisible = it })
        checkBoxLiveData.observe(viewLifecycleOwner,
            { result -> updateCheckBox(result.first, result.second, result.third) })

        // A true value fades the search panel in and raises the keyboard on the search input, and
        // a false value fades it out.
        calendarLiveData.observe(viewLifecycleOwner, {
            when (it) {
                false -> fadeOutPanel()
                true -> {
                    fadeInPanel()
                    binding?.searchBinding?.searchInput?.also { input -> input.context?.showKeyboard(input) }
                }
            }
        })
        errorLiveData.observe(viewLifecycleOwner,
            { binding?.errorView?.isVisible = it })
    }

    /**
     * The first update creates the adapter. Later updates only notify it, because the adapter
     * reads viewModel.filterGroups itself, so the delivered queue is not passed on.
     */
    private fun onFiltersUpdated(queue: Queue<*>) {
        when (binding?.filtersList?.adapter) {
            null -> setupFiltersList()
            else -> binding?.filtersList?.adapter?.notifyDataSetChanged()
        }
    }

    private fun updateCheckBox(checked: Boolean, checkbox: CheckBox, chip: TextView) {
        context?.hideKeyboard()
        checkbox.isChecked = checked
        when (checked) {
            // The text style is applied first, so the fixed 17sp size and colour set below
            // override whatever the style sets, for checked and unchecked chips alike.
            true -> TextStyles.setTextStyle(chip, TextStyleIds.filter_checked)
            false -> TextStyles.setTextStyle(chip, TextStyleIds.filter_unchecked)
        }
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // The colour is skipped when the fragment has no context.
        context?.color(DimensionIds.filter_text)?.also {
            chip.setTextColor(it)
        }
    }

    private fun setupFiltersList() = binding?.filtersList?.apply {
        setHasFixedSize(true)
        // A sticky-header layout manager, typed on the filter adapter.
        layoutManager = StickyHeadersLinearLayoutManager<FilterExpandedAdapter>(activity, RecyclerView.VERTICAL, false)
        adapter = FilterExpandedAdapter(viewModel.filterGroups, viewModel, this@ExpandedFiltersFragment)
        hideKeyboardOnScroll()
    }

    private fun setupSuggestionsList() = binding?.searchBinding?.suggestionList?.apply {
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = VendorsAdapter(viewModel.vendorsList, this@ExpandedFiltersFragment, viewModel).apply {
            setLifecycleOwner(this@ExpandedFiltersFragment)
        }
        // Scrolling the suggestions hides the keyboard that was opened for the search input.
        hideKeyboardOnScroll(binding?.searchBinding?.searchInput)
    }

    private fun fadeOutPanel() = binding?.searchBinding?.run {
        // Runs only from full opacity, so a panel that is already hidden or still fading is not
        // restarted. At alpha 0.5 nothing happens.
        if (searchContainer.alpha == 1f) {
            context?.hideKeyboard()
            searchContainer.alpha = 1f
            searchContainer.animate()
                .alpha(0f)
                .setDuration(150)
                .setListener(object : Animator.AnimatorListener {

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Hidden once the fade finishes, so the transparent panel takes no space
                        // and no touches.
                        searchContainer.isGone = true
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
        }
    }

    private fun fadeInPanel() = binding?.searchBinding?.let {
        // Runs only from full transparency. The panel is made visible at the start of the 300 ms
        // fade so the fade-in can be seen.
        if (it.searchContainer.alpha == 0F) {
            context?.hideKeyboard()
            it.searchContainer.alpha = 0f
            it.searchContainer.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(object : Animator.AnimatorListener {

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                        it.searchContainer.isVisible = true
                    }
                })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attach set to false, because the returned root is attached by the fragment
        // machinery.
        binding = FragmentExpandedFiltersBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding stops the fragment from holding the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers need viewLifecycleOwner, which is available only once the view exists.
        observeViewModel()
        setupSuggestionsList()
        // The search panel hands what is typed to the view model, which fetches the suggestions.
        binding?.searchBinding?.root?.let { SearchResultsBinding(null, it) }?.also { it.setViewModel(viewModel); it.lifecycleOwner = viewLifecycleOwner }
    }
}
