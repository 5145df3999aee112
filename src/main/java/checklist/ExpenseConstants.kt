package checklist

/** Layout resource ids read by this holder's users. */
object ExpenseConstants {
    @JvmField val budgetItemLayout = R.layout.budget_item_layout
}
