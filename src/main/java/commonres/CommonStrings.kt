package commonres

/** String resource ids read by this holder's users. */
object CommonStrings {
    @JvmField val alertAccept = R.string.alertAccept
    @JvmField val alertCancel = R.string.alertCancel
    @JvmField val alertMessage = R.string.event_form_alert_message
    @JvmField val alertTitle = R.string.event_form_alert_title
}
