/*
 * Shows a dialog for entering a new expense with a description, a category picked from a list, and
 * a cost. onViewCreated subscribes to the view model's state, wires the toolbar and save button,
 * then asks for the categories. Each state updates the loading indicator, field errors, the
 * category picker, or, for a Budget, notifies the host. The host registers callbacks through the
 * two setters, and both the close button and a saved budget invoke the dismiss callback. All view
 * access goes through the nullable binding, which exists only between onCreateView and
 * onDestroyView.
 */
package app.expense.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.checklist.result.CategoriesError
import app.databinding.AddNewExpenseBinding
import app.expense.AddExpenseContract
import app.expense.AddExpenseViewModel
import app.expense.ui.AddNewExpenseAccessibility.AccessibilityDefaults
import app.res.StringIds
import app.res.ThemeRes
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogItems
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import app.checklist.result.ExpenseCategoryEvent as AddNewExpenseState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddNewExpenseFragment : DialogFragment(), AddNewExpenseAccessibility {

    /**
     * The fragment's lifecycleScope is used, not the view lifecycle's.
     */
    override val lifecycleCoroutineScope: LifecycleCoroutineScope get() = lifecycleScope

    /**
     * Null before onCreateView and after onDestroyView, which makes the accessibility helpers skip
     * their work.
     */
    override val contentView: View? get() = view

    override val accessibilityViews: List<Int>
        get() = AccessibilityDefaults.defaultAccessibilityViews(this)

    /**
     * Koin resolves AddExpenseViewModel, but the fragment only uses it through the contract type.
     */
    private val viewModel: AddExpenseContract by viewModel<AddExpenseViewModel>()
    private var binding: AddNewExpenseBinding? = null
    /**
     * Both callbacks stay null until the host sets them, and invoking them is then a no-op.
     */
    private var onBudgetSelected: ((Int) -> Unit)? = null
    private var onDismissed: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeRes.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the fragment adds the returned root itself.
        binding = AddNewExpenseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the label tag check prevents duplicates, but the disable and
        // delayed enable repeat each time.
        enableAccessibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before loadCategories is called.
        initObservers()
        initView()
        viewModel.loadCategories()
    }

    fun enableAccessibility() {
        AccessibilityDefaults.setupAccessibility(this)
    }

    private fun initObservers() {
        // The fragment itself is the lifecycle owner, so callbacks may arrive with a null binding;
        // every access uses a safe call.
        viewModel.state.observe(this) { state ->
            binding?.loading?.visibleOrGone(state is ViewState.Loading)

            if (state is ViewState.Error<*>) {
                showError(state.error)
            } else if (state is ViewState.MultipleErrors<*>) {
                // Only elements that are Throwable are shown; any other element is dropped.
                state.errors.forEach { error -> (error as? Throwable)?.let { showError(it) } }
            } else if (state is ViewState.Content<*>) {
                showContent(state)
            }
        }
    }

    private fun initView() {
        binding?.let { viewBinding ->
            with(viewBinding) {
                toolbar.setOnCloseClick {
                    // Closing passes no budget id, so only the dismiss callback fires.
                    notifyBudgetSelected()
                }

                // Place the currency symbol where the locale's currency format puts it
                val locale = Locale.getDefault()
                // Currency.getInstance throws IllegalArgumentException for a locale whose country
                // is not a supported ISO 3166 code.
                val currency = Currency.getInstance(locale).symbol
                val format = NumberFormat.getCurrencyInstance(locale)
                    .format(0L).startsWith(currency)

                // The symbol becomes a prefix when the formatted zero amount starts with it,
                // otherwise a suffix.
                tilCost.prefixText = if (format) currency else null
                // For example, zero formatted as "$0.00" with symbol "$" gives a prefix, while
                // "0,00 €" with symbol "€" gives a suffix.
                tilCost.suffixText = if (format) null else currency

                btSave.setSafeOnClickListener {
                    // Old field errors are cleared first so only errors from this save attempt
                    // remain.
                    clearErrors()
                    submitBudgetAmount()
                }
            }
        }
    }

    private fun clearErrors() {
        binding?.let {
            it.tilDescription.error = null
            it.tilCategory.error = null
            it.tilCost.error = null
        }
    }

    private fun submitBudgetAmount() {
        // A comma becomes a dot, so "12,50" parses to 12.5, and empty or unparsable text gives 0F;
        // with a null binding the text is the string "null", which also gives 0F.
        val budgetAmount = binding?.etCost?.text.toString().replace(",", ".").toFloatOrNull() ?: 0F
        viewModel.saveExpense(binding?.etDescription?.text.toString(), budgetAmount)
    }

    private fun showContent(state: ViewState.Content<*>) {
        when (val content = state.value) {
            is AddNewExpenseState.ExpenseCategorySelected -> {
                // A null category sets an empty field.
                binding?.etCategory?.setText(content.expenseCategory?.title.orEmpty())
            }

            is List<*> -> {
                // Each list state builds a new dialog and replaces the field's click listener;
                // items are labelled by toString, and a chosen item that is not an ExpenseCategory
                // is passed on as null.
                context?.let { context ->
                    val dialog = context.buildAlertDialog(
                        title = StringIds.selectCategory,
                        items = AlertDialogItems(
                            content.map { it.toString() }
                        ) { _, index ->
                            viewModel.selectCategory(content[index] as? ExpenseCategory)
                        }
                    )
                    binding?.etCategory?.setSafeOnClickListener {
                        dialog.show()
                    }
                }
            }
        }

        (state.value as? Budget)?.let {
            // Checked apart from the when, so a Budget value fires the budget callback and then
            // the dismiss callback.
            notifyBudgetSelected(it.budgetId)
        }
    }

    private fun showError(throwable: Throwable) {
        // Throwables not matched below are ignored.
        when (throwable) {
            is CategoriesError.InvalidDescription -> {
                binding?.tilDescription?.error = getString(StringIds.descriptionError)
            }

            is CategoriesError.InvalidEstimatedCost -> {
                binding?.tilCost?.error = getString(StringIds.estimatedCostError)
            }

            is CategoriesError.CategoryNotSelected,
            is CategoriesError.CategoriesNotFound,
            -> {
                // Both cases reuse the selectCategory string as the field error.
                binding?.tilCategory?.error = getString(StringIds.selectCategory)
            }

            is CategoriesError.NotSaved -> {
                showRetryDialog()
            }
        }
    }

    private fun showRetryDialog() {
        context?.let { context ->
            val dialog = context.buildAlertDialog(
                title = StringIds.saveErrorTitle,
                message = StringIds.saveErrorMessage,
                negativeButton = AlertDialogButton(StringIds.retry) { dialog, _ ->
                    dialog.dismiss()
                    submitBudgetAmount()
                },
                positiveButton = AlertDialogButton(StringIds.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            )
            dialog?.show()
        }
    }

    fun setOnBudgetSelectedListener(budgetSelectedListener: (Int) -> Unit) {
        onBudgetSelected = budgetSelectedListener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissed = listener
    }

    /**
     * The budget callback fires only for a non-null id, and the dismiss callback always runs after
     * it.
     */
    private fun notifyBudgetSelected(budgetId: Int? = null) {
        budgetId?.let {
            onBudgetSelected?.invoke(it)
        }
        onDismissed?.invoke()
    }
}
