/*
 * Holds string ids whose field names don't all match their resource names: city, country and
 * email_error point at city_label, country_label and guest_email_error.
 */
package resource

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val city = R.string.city_label
    @JvmField val country = R.string.country_label
    @JvmField val email_error = R.string.guest_email_error
    @JvmField val empty_label = R.string.empty_label
    @JvmField val label_action_hint = R.string.label_action_hint
    @JvmField val label_hint = R.string.label_hint
    @JvmField val label_prefix = R.string.label_prefix
}
