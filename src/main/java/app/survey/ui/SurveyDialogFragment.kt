/*
 * Shows a searchable picker dialog. Typing sends the query to a view model, its observed ViewState
 * fills or clears the list adapter, and tapping a row reports the row's position through
 * onItemSelected. A name stored in the companion object chooses which view model answers, so
 * newInstance or configureCustomInjection must run before the fragment first reads that view
 * model. The view is bound and observation starts in onViewCreated, and onDestroyView drops the
 * binding, removes the observers and calls onCleared on the active view model.
 */
package app.survey.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import databinding.BifEditResult
import design.SelectorStyles
import list.adapter.BaseListAdapter
import list.model.ListItem
import model.SearchResult
import listitems.ListItemsSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.ui.list.ListViewModel as ListSearchViewModel
import app.ui.list.ListContract as SearchViewModel
import java.util.Comparator

internal class SurveyDialogFragment : DialogFragment() {

    companion object SurveyDialogFactory {

        /**
         * Lives in the companion, so every instance shares it and the last value set applies to
         * any view model resolved afterwards; empty selects the default view model.
         */
        private var customInjectionName: String = ""

        fun newInstance(
            customViewModelInjectionName: String = "",
            placeholder: String,
            items: List<ListItem>,
            selectedValue: String? = null,
            onDismissListener: (() -> Unit)? = null
        ): SurveyDialogFragment {
            // Set before the fragment is built, because the custom view model is injected lazily
            // and reads this name on first access.
            configureCustomInjection(customViewModelInjectionName)
            return SurveyDialogFragment().apply {
                this.hint = placeholder
                this.items = items
                this.selectedValue = selectedValue
                this.onDismissListener = onDismissListener
            }
        }

        fun configureCustomInjection(value: String) {
            customInjectionName = value
        }
    }

    private var binding: BifEditResult? = null
    private var items: List<ListItem> = emptyList()
    private var hint: String = ""
    private var selectedValue: String? = null
    var onDismissListener: (() -> Unit)? = null
    var searchText: String = ""
    /**
     * Stays true until the first result after a query change is shown, and tells showContent
     * whether a custom adapter gets setItems or replaceItems.
     */
    private var isFirstLoad: Boolean = true

    var onItemSelected: ((Int) -> Unit)? = null

    var customAdapter: BaseListAdapter? = null

    /**
     * Resolved by name on first access; activeViewModel reads it only when customInjectionName is
     * not empty.
     */
    private val customSearchViewModel: SearchViewModel by inject(named(customInjectionName))

    private val defaultAdapter: BaseListAdapter by inject()

    // Falls back to the injected adapter when no custom one was set
    val adapter: BaseListAdapter
        get() = customAdapter ?: defaultAdapter

    /**
     * Built from the dialog's items sorted by title, so items must be set, as newInstance does,
     * before this is first read.
     */
    private val defaultSearchViewModel: SearchViewModel by viewModel<ListSearchViewModel> {
        parametersOf(items.sortedWith(TitleComparator()))
    }

    // A custom injection name selects the named view model instead of the default one
    private val activeViewModel: SearchViewModel
        get() = if (customInjectionName.isEmpty()) defaultSearchViewModel else customSearchViewModel

    /** The view model the dialog searches with, for callers that page its results. */
    val dataSource: Any
        get() = activeViewModel

    /**
     * Created once per fragment, so onDestroyView can remove the same observer instance; states
     * other than Content and Error are ignored.
     */
    private val stateObserver by lazy {
        Observer<ViewState> { viewState ->
            when (viewState) {
                is ViewState.Content<*> -> showContent(viewState)
                is ViewState.Error<*> -> showError(viewState)
                else -> Unit
            }
        }
    }

    private fun showContent(viewState: ViewState.Content<*>) {
        binding?.progressBar?.gone()
        // An empty query clears the list instead of showing whatever result the view model last
        // delivered.
        if (searchText.isNotEmpty()) {
            // A search result, or the loaded inbox's conversations when the inbox searches.
            ((viewState.value as? SearchResult)?.results() ?: (viewState.value as? ListItemsSource)?.getConversationItems())?.let {
                // With a custom adapter, the first result after a query change goes through
                // setItems and later results through replaceItems, while the default adapter gets
                // setItems every time; a value that is neither a SearchResult nor a
                // ListItemsSource leaves the list unchanged.
                customAdapter?.let { adapter ->
                    if (isFirstLoad) {
                        adapter.setItems(it)
                        isFirstLoad = false
                    } else {
                        adapter.replaceItems(it)
                    }
                } ?: defaultAdapter.setItems(it)
            }
        } else {
            adapter.clear()
        }
    }

    private fun showError(viewState: ViewState.Error<*>) {
        binding?.progressBar?.gone()
        // Any error hides the spinner and resets whichever adapter is active.
        adapter.reset()
    }

    private fun observeState() {
        // Uses the fragment itself as the lifecycle owner rather than the view's, which is why
        // onDestroyView removes these observers by hand.
        activeViewModel.viewState().observe(this, stateObserver)
    }

    private fun bindView(dialogBinding: BifEditResult) {
        dialogBinding.closeButton.setOnClickListener { dismiss() }

        with(dialogBinding.searchEditText) {
            hint = this@SurveyDialogFragment.hint
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
                    // The spinner shows only while a non-empty query is pending, and showContent
                    // or showError hides it again.
                    binding?.progressBar?.visibleOrGone(!query.isNullOrEmpty())
                    adapter.clear()
                    // Reset so that the first result for this query is set rather than replaced on
                    // a custom adapter.
                    isFirstLoad = true
                    searchText = query?.toString() ?: ""
                    // Empty text starts no search, so the list stays cleared.
                    searchText.takeIf { it.isNotEmpty() }?.let {
                        activeViewModel.search(it)
                    }
                }
            })
        }

        dialogBinding.recyclerView.apply {
            // The adapter is resolved here, so customAdapter must be set before onViewCreated to
            // be the one bound; its click handler forwards the tapped position.
            adapter = this@SurveyDialogFragment.adapter.apply {
                onClickListener = {
                    onItemSelected?.invoke(it)
                }
            }
            // The current selection is handed to the adapter as its title.
            this@SurveyDialogFragment.adapter.title = selectedValue
        }

        dialogBinding.recyclerView.hideKeyboardOnScroll(dialogBinding.searchEditText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, SelectorStyles.searchDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BifEditResult.inflate(inflater, container, false)
        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Detaches the shared observer instance, and the next call also removes anything else
        // observed with this fragment as owner.
        activeViewModel.viewState().removeObserver(stateObserver)
        activeViewModel.viewState().removeObservers(this)
        activeViewModel.onCleared()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller's callback runs after the dialog's own dismiss handling.
        onDismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        binding?.searchEditText?.let {
            context?.showKeyboard(it)
        }
    }

    override fun onStop() {
        // Hides the keyboard before super.onStop, while the root view is still bound.
        binding?.root?.let {
            context?.hideKeyboard(it)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindView(it)
        }
        observeState()
    }

    private class TitleComparator : Comparator<ListItem> {
        override fun compare(a: ListItem, b: ListItem): Int {
            // compareValues places items with a null title before those that have a title.
            return compareValues(a.title, b.title)
        }
    }
}
