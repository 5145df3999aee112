package checklist.resources

/** Style resource ids read by this holder's users. */
object ThemeRes {
    @JvmField val searchTasksDialog = R.style.searchTasksDialog
}
