package resources

/** Plural resource ids read by this holder's users. */
object PluralsRes {
    @JvmField val contacts_selected = R.plurals.contacts_selected
    @JvmField val guestCount = R.plurals.guest_count
    @JvmField val num_reviews = R.plurals.num_reviews
}
