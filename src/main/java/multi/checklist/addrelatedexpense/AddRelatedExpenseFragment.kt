/*
 * A dialog that loads expense budgets through the view model and lets the user pick one or leave
 * without picking. onViewCreated wires up the toolbar, the header link and the list, then observes
 * the view state and starts the load. Content states fill the header and the injected adapter,
 * whose clicks lead back to selectBudget. selectBudget passes a chosen id to
 * onBudgetSelectedListener and dismisses the dialog, with or without an id. The binding exists
 * only between onCreateView and onDestroyView, so each use of it goes through a null check.
 */
package multi.checklist.addrelatedexpense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.toolbar.ToolbarDialogFragment
import budget.BudgetAdapter
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.flexible_adapter.common.SmoothScrollLinearLayoutManager
import databinding.AddRelatedExpenseBinding
import expenses.presentation.ExpensesState
import expenses.presentation.ExpensesView
import expenses.presentation.ExpensesViewModel
import expenses.presentation.ViewModelError
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddRelatedExpenseFragment : ToolbarDialogFragment(), AccessibilityHost {

    /**
     * Nullable because onDestroyView clears it. It also provides AccessibilityHost with its
     * binding.
     */
    override var viewBinding: AddRelatedExpenseBinding? = null

    val viewModel: ExpensesView by viewModel<ExpensesViewModel>()
    val selectionAdapter: BudgetAdapter by inject()

    /**
     * Set by the caller, and called only when the new-expense link is tapped.
     */
    var onCloseListener: (() -> Unit)? = null
    var onBudgetSelectedListener: ((Int) -> Unit)? = null
    var dismissOnNavigate = false

    /**
     * Computed on first access and then kept, so it holds whatever appBarLayout the binding had at
     * that moment, including null.
     */
    private val appBarLayoutLazy: AppBarLayout? by lazy { viewBinding?.appBarLayout }

    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * The app bar is expanded only when dismissOnNavigate has been set to true.
     */
    override fun shouldExpandAppBar(): Boolean {
        return dismissOnNavigate
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return appBarLayoutLazy
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The superclass result is discarded, and the inflated binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = AddRelatedExpenseBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        // Cleared so that state updates arriving after the view is gone find a null binding and
        // touch no views.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus returns to the title each time. The anchor's tag check
        // prevents a second anchor from being added.
        playAccessibilityTitleForm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let {
            bindViews(it)
        }
        observeViewState()
        // The load starts only after the views are bound and the observer is registered.
        viewModel.loadExpenses()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this, Observer { viewState ->
            viewBinding?.run {
                // The loading view is shown only for Loading, and the error view is hidden for
                // every state.
                clAddRelatedExpenseLoading.visibleOrGone(viewState is ViewState.Loading)
                ceAddRelatedExpenseError.gone()
            }

            when (viewState) {
                is ViewState.Content<*> -> renderContent(viewState)
                is ViewState.Error<*> -> handleError(viewState)
                else -> Unit
            }
        })
    }

    fun setupRecyclerView(recyclerView: RecyclerView, adapter: BudgetAdapter) {
        with(recyclerView) {
            setHasFixedSize(true)
            layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // A tapped budget's id goes to selectBudget, which reports it and closes the dialog.
            adapter.setOnBudgetClicked { budgetId ->
                selectBudget(budgetId)
            }

            this.adapter = adapter
        }
    }

    private fun renderContent(content: ViewState.Content<*>) {
        viewBinding?.contentLayout?.visible()

        // A content value that is not ExpensesReceived stops here, after the layout has already
        // been made visible.
        val receivedState = (content.value as? ExpensesState.ExpensesReceived) ?: return
        bindHeader(receivedState)
    }

    fun bindHeader(content: ExpensesState.ExpensesReceived) {
        setToolbarTitle(content.header.title)

        viewBinding?.run {
            header.run {
                title.text = content.header.subtitle
                tvRelatedExpenseHeaderNewExpense.text = content.header.linkTitle
            }

            // An empty category list hides the list view, yet the adapter below still receives the
            // empty list.
            rvAddRelatedExpenseList.visibleOrGone(content.categories.isNotEmpty())
        }

        selectionAdapter.replaceBudgets(content.categories)
    }

    fun handleError(state: ViewState.Error<*>) {
        val error = state.error
        when (error) {
            is ViewModelError.NotFound -> when (error) {
            }
        }
    }

    fun bindViews(bindings: AddRelatedExpenseBinding) {
        bindings.run {
            setupToolbar(
                toolbar = toolbar,
                onBackClick = { selectBudget() }
            )

            header.tvRelatedExpenseHeaderNewExpense.setSafeOnClickListener {
                // onCloseListener is notified first, then the dialog closes with no budget
                // selected.
                onCloseListener?.invoke()
                selectBudget()
            }

            setupRecyclerView(rvAddRelatedExpenseList, selectionAdapter)
        }
    }

    fun selectBudget(budgetId: Int? = null) {
        // Only a non-null id reaches the listener, while dismiss runs in both cases.
        budgetId?.also { onBudgetSelectedListener?.invoke(it) }
        dismiss()
    }

    companion object {
        fun newInstance(): AddRelatedExpenseFragment {
            return AddRelatedExpenseFragment()
        }
    }
}
