package uires

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val done = R.id.done
}
