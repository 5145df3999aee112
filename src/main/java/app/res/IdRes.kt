package app.res

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val action_send = R.id.action_send
}
