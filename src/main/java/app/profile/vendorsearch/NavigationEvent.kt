package app.profile.vendorsearch

/** Where the vendor search was opened from, which decides what a selected vendor does. */
class NavigationEvent {
    enum class NavigationSource { FROM_HOME, FROM_SUMMARY_PROFILE, FROM_EDIT_PROFILE }
}
