package res

/** Style resource ids read by this holder's users. */
object ThemeRes {
    @JvmField val DIALOG_STYLE = R.style.EventAnalyticsDialog
    @JvmField val thExpensesBottomSheet = R.style.thExpensesBottomSheet
}
