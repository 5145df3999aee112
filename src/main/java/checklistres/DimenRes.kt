package checklistres

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val bottom_bar_height = R.dimen.bottom_bar_height
    @JvmField val snackbar_bottom_margin = R.dimen.snackbar_bottom_margin
}
