/*
 * Shows a dialog where the user types a city name and picks one from the matches for a single
 * country. Each edit of the input goes to a view model created with the country id. The view
 * model's state drives the progress bar and the adapter's contents, and an empty result is
 * announced to accessibility services. Tapping a city calls the selection callback and dismisses
 * the dialog, and dismissing closes the keyboard and calls the dismiss callback. The binding
 * exists only between onCreateView and onDestroyView, so every view access goes through a nullable
 * reference.
 */
package citysearch

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.toolbar.ToolbarDialogFragment
import citysearch.ui.CityAdapter
import citysearch2.CitySearchView
import citysearch2.CitySearchViewModel
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import databinding.FragmentCitySearchBinding
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.city_search.models.City
import resources.StringResources
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class CitySearchDialogFragment : ToolbarDialogFragment() {

    companion object {
        private const val COUNTRY_ID_ARG = "countryId"

        /**
         * The country id goes into the arguments bundle, but the two callbacks are kept only as
         * fields on this instance, so a fragment rebuilt from its arguments gets the country but
         * no callbacks.
         */
        fun newInstance(
            countryId: String,
            citySelectedListener: ((City) -> Unit)? = null,
            dismissListener: (() -> Unit)? = null,
        ): CitySearchDialogFragment =
            CitySearchDialogFragment().apply {
                arguments = bundleOf(COUNTRY_ID_ARG to countryId)
                this.citySelectedListener = citySelectedListener
                this.dismissListener = dismissListener
            }
    }

    private var citySelectedListener: ((City) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    private var binding: FragmentCitySearchBinding? = null

    override fun shouldExpandAppBar(): Boolean = false

    // Resolved once, on first access
    private val appBar: AppBarLayout? by lazy { binding?.appBar }

    override fun getAppBarLayout(): AppBarLayout? = appBar

    private val viewModel: CitySearchView by lazy {
        // The view model is built on first access, with countryId as its parameter, even when that
        // id is null because the key is missing.
        getViewModel<CitySearchViewModel> { parametersOf(countryId) }
    }

    /**
     * The adapter comes from Koin with no qualifier and no parameters.
     */
    private val adapter: CityAdapter by lazy { getKoin().get(CityAdapter::class, null, null) }

    private val countryId: String? by lazy { arguments?.getString(COUNTRY_ID_ARG) }

    private fun observeViewModel() {
        viewModel.state.observe(this) { handleState(it) }
    }

    private fun handleState(state: ViewState) {
        // The progress bar is visible only while the state is Loading, and every other state hides
        // it.
        binding?.progressBar?.visibleOrGone(state is ViewState.Loading)
        if (state is ViewState.Content<*>) showCities(state)
    }

    private fun showCities(state: ViewState.Content<*>) {
        // A Content value that is not a list is ignored, and elements that are not City are
        // dropped, so a list holding three cities and one string shows three rows.
        if (state.value is List<*>) {
            val cities = (state.value as List<*>).filterIsInstance<City>()

            adapter.replace(cities)
            binding?.list?.playAccessibilityIfEmpty(cities.isEmpty())
        }
    }

    // Announces the empty result to accessibility services after a short delay
    fun RecyclerView.playAccessibilityIfEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            // The coroutine runs in the fragment's lifecycle scope, not the view's, so only the
            // fragment's destruction cancels it.
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(500L)
                this@playAccessibilityIfEmpty.playAccessibilitySpeaker(getString(StringResources.citySearchEmptyResults))
            }
        }
    }

    private fun setupViews(binding: FragmentCitySearchBinding) {
        val toolbar = binding.toolbar

        setupToolbar(toolbar, getString(StringResources.citySearchToolbarTitle), { dismiss() })

        context?.showKeyboard(binding.input)
        context?.hideKeyboardWhenTapOutside(binding.root)

        // Every text change starts a search right away, with no debounce here, and clearing the
        // field searches for an empty string.
        binding.input.doAfterTextChanged { viewModel.search(it.toString()) }

        val list = binding.list

        // Selecting a city hands it to the callback first and then dismisses, which in turn runs
        // onDismiss.
        adapter.onCityClick = { city ->
            citySelectedListener?.invoke(city)
            dismiss()
        }

        list.adapter = adapter

        list.hideKeyboardOnScroll(binding.input)

        addAccessibilityTitle(getString(StringResources.citySearchDialogTitle))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentCitySearchBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is closed before the dismiss callback runs and before the base class
        // handles the dismissal.
        context?.closeKeyboard()
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the click handler are set up before the state observer is attached, so the
        // first state that arrives finds the adapter in place.
        binding?.let { setupViews(it) }

        observeViewModel()
    }
}
