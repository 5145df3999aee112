/*
 * Holds string ids. The yes and no entries form a pair, and the undefined-name entries pair a name
 * with its description.
 */
package res

/** String resource ids read by this holder's users. */
object StringRes {
    /**
     * The upper-case field name maps to the lower-case resource event_analytics_title.
     */
    @JvmField val EVENT_ANALYTICS_TITLE = R.string.event_analytics_title
    @JvmField val defaultLabel = R.string.defaultLabel
    @JvmField val no = R.string.no
    @JvmField val settingAccessibilityLabel = R.string.settingAccessibilityLabel
    @JvmField val undefinedName = R.string.undefinedName
    @JvmField val undefinedNameDescription = R.string.undefinedNameDescription
    @JvmField val yes = R.string.yes
}
