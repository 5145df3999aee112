package resources

/** Layout resource ids read by this holder's users. */
object LayoutResources {
    @JvmField val item = R.layout.chat_message_item
}
