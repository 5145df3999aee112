/*
 * Holds one post action's display text, target URL and color, each nullable.
 */
package homescreen.community.entity

data class ActionsEntity(
    val text: String?,
    val url: String?,
    val color: String?
)
