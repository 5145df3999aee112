package filters.expanded.model

/**
 * One row of a group of the expanded filters screen: its title, the key it is sent under, how it
 * is shown (kind) and whether it is chosen; invisible items still count as chosen.
 */
class FilterExpandedItem(
    val group: FilterExpandedGroup,
    val title: String?,
    val key: String?,
    val type: Type,
    val kind: Kind,
    val value: Any?,
    var selected: Boolean?,
    var visibility: Visibility,
) {
    enum class Type { OPTION, DATE }

    enum class Kind { NONE, CHECK_BOX, CALENDAR, LOCATION_SEARCH_BOX, URL, NO_RESULTS }

    enum class Visibility { VISIBLE, INVISIBLE, VISIBLE_WHEN_EMPTY, ALWAYS_VISIBLE }

    val visible: Boolean
        get() = visibility != Visibility.INVISIBLE
}
