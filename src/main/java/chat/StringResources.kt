package chat

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val messageLabel = R.string.messageLabel
    @JvmField val messageTimeDescription = R.string.messageTimeDescription
}
