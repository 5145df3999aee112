/*
 * Holds a contest link's title and URL; both may be null.
 */
package vendor.contest

data class LinkContestEntity(
    val title: String?,
    val url: String?
)
