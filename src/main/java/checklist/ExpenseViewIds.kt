package checklist

/** View id resource ids read by this holder's users. */
object ExpenseViewIds {
    @JvmField val budgetTitle = R.id.budgetTitle
}
