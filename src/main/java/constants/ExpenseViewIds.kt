package constants

/** View id resource ids read by this holder's users. */
object ExpenseViewIds {
    @JvmField val categoryTitle = R.id.categoryTitle
}
