package app.expense

/** Layout resource ids read by this holder's users. */
object ExpenseConstants {
    @JvmField val tabsLayout = R.layout.tabs_layout
}
