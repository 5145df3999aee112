/*
 * Holds string resource ids named after their resources, except close, which is
 * R.string.update_alert_close, and noErrorDescription, which is
 * R.string.payment_no_error_description.
 */
package app.resources

/** String resource ids read by this holder's users. */
object BifEditResult {
    @JvmField val close = R.string.update_alert_close
    @JvmField val updateAlertButton = R.string.update_alert_button
    @JvmField val updateAlertMessage = R.string.update_alert_message
    @JvmField val updateAlertTitle = R.string.update_alert_title
    @JvmField val friendItemAccessibility = R.string.friend_item_accessibility
    @JvmField val noErrorDescription = R.string.payment_no_error_description
}
