package avatar

/** Loads the avatars of the couple and reports when each one is shown. */
class AvatarLoader {
    interface Listener {
        fun onStateUpdated(isPartner: Boolean, loaded: Boolean)
    }
}
