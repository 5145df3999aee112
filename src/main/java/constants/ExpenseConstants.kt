package constants

/** Layout resource ids read by this holder's users. */
object ExpenseConstants {
    @JvmField val budgetCategoryLayout = R.layout.budget_category_layout
    @JvmField val expenseCategoryLayout = R.layout.expense_category_layout
}
