/*
 * Holds contact and email string ids. The four selection fields point at resources prefixed
 * contact_, for example selectedState is R.string.contact_selected_state.
 */
package app.resources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val emailLabel = R.string.emailLabel
    @JvmField val noEmail = R.string.noEmail
    @JvmField val selectedAnnouncement = R.string.contact_selected_announcement
    @JvmField val selectedState = R.string.contact_selected_state
    @JvmField val unselectedAnnouncement = R.string.contact_unselected_announcement
    @JvmField val unselectedState = R.string.contact_unselected_state
}
