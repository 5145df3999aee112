package app.resources

/** String resource ids read by this holder's users. */
object BifEditResult {
    @JvmField val friendItemAccessibility = R.string.friend_item_accessibility
    @JvmField val noErrorDescription = R.string.payment_no_error_description
}
