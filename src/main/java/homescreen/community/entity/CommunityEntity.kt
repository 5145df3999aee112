/*
 * Top-level community card model built by communityToEntity. Every field is nullable and stays
 * null when the network response lacks that part.
 */
package homescreen.community.entity

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class CommunityEntity(
    val title: String?,
    val subtitle: String?,
    val newPostTitle: String?,
    val lastPostsTitle: String?,
    val postActions: PostActionEntity?,
    val user: UserEntity?,
    val posts: List<PostsEntity>?,
    val communityButton: CommunityButtonEntity?,
    val cardShowTracking: GoogleAnalyticsEvent?
)
