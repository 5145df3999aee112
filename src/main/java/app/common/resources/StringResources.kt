package app.common.resources

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val cancel = R.string.cancel
    @JvmField val discard = R.string.discard
    @JvmField val discardMessage = R.string.discardMessage
    @JvmField val discardTitle = R.string.discardTitle
}
