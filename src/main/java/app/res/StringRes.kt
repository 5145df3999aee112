/*
 * Maps short names to string resource ids, and several names differ from their resource. For
 * example, alert_message is R.string.rsvp_alert_message and request_rsvp_title is
 * R.string.request_rsvp_message_title, so search by the resource name when renaming.
 */
package app.res

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val alert_message = R.string.rsvp_alert_message
    @JvmField val alert_title = R.string.rsvp_alert_title
    @JvmField val cancel = R.string.cancel
    @JvmField val create_website = R.string.create_website
    @JvmField val empty_message_error = R.string.empty_message_error
    @JvmField val request_rsvp_title = R.string.request_rsvp_message_title
    @JvmField val retry = R.string.retry
    @JvmField val rsvp_success = R.string.rsvp_success
    @JvmField val toolbar_action = R.string.toolbar_action
    @JvmField val website_created = R.string.rsvp_website_created
}
