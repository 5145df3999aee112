package resource

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val label_text = R.id.label_text
}
