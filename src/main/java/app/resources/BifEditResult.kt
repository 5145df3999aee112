package app.resources

/** String resource ids read by this holder's users. */
object BifEditResult {
    @JvmField val close = R.string.update_alert_close
    @JvmField val updateAlertButton = R.string.update_alert_button
    @JvmField val updateAlertMessage = R.string.update_alert_message
    @JvmField val updateAlertTitle = R.string.update_alert_title
}
