package checklistres

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val ic_add_task = R.drawable.ic_add_task
    @JvmField val ic_toast_success = R.drawable.ic_toast_success
}
