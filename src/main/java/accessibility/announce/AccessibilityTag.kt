package accessibility.announce

/** The tag a checked toggle icon carries: the icon it shows. */
object AccessibilityTag {
    @JvmField val CHECKED = AnnouncerIcons.ACTIVE
}
