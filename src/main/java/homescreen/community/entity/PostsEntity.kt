/*
 * One community post, with a PostType and an optional owner, mapped by postToEntity.
 */
package homescreen.community.entity

data class PostsEntity(
    val title: String?,
    val type: PostType?,
    val label: String?,
    val description: String?,
    val url: String?,
    val owner: OwnerEntity?
)
