package checklistres

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val error = R.color.error
    @JvmField val refresh_indicator = R.color.refresh_indicator
    @JvmField val snackbar_text = R.color.snackbar_text
    @JvmField val success = R.color.success
    @JvmField val toast_text = R.color.toast_text
}
