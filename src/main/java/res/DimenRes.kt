package res

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val taskBottomPadding = R.dimen.taskBottomPadding
    @JvmField val taskIconSize = R.dimen.taskIconSize
}
