package net.wellavik.data.network.models.homescreen

/**
 * The community card as the API sends it (under "response"): the user, the latest posts, the
 * post actions and the link to the community. trackingParams keeps the served show event.
 */
data class CommunityData(val response: Response?) {
    data class Response(
        val title: String?,
        val subtitle: String?,
        val newPostTitle: String?,
        val lastPostsTitle: String?,
        val postActions: PostActionData?,
        val user: UserCommunityData?,
        val posts: List<PostsDataItem>?,
        val communityButton: LinkData?,
        val trackingParams: Map<String, Any>?
    )
}

data class PostActionData(val title: String?, val items: List<ActionsData>?)

data class ActionsData(val text: String?, val url: String?, val color: String?)

data class UserCommunityData(val name: String?, val avatar: AvatarData?)

/** type is the post's numeric kind. */
data class PostsDataItem(
    val title: String?,
    val type: Int?,
    val label: String?,
    val description: String?,
    val url: String?,
    val owner: OwnerItem?
)

data class OwnerItem(val name: String?, val avatar: AvatarData?, val lastActivity: String?)

data class LinkData(val title: String?, val url: String?, val trackingParams: TrackingParamsData?)

/** A served item's tracking: the event of its showing and the one of its click. */
data class TrackingParamsData(val show: Map<String, Any>?, val click: Map<String, Any>?)
