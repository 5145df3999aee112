package flexible.headers

/**
 * What an expandable group's header shows: its title and how many items it holds.
 */
class GroupHeaderItem(
    var title: String? = null,
    val count: Int = 0,
)
