/*
 * Extension functions turn the network homescreen community models into this package's domain
 * entities. communityToEntity is the entry point: it reads the nested response and hands each part
 * to a smaller mapper, which calls avatarToEntity or actionToEntity for nested avatars and action
 * items. Safe calls stop at any null parent, so a missing section becomes a null field instead of
 * failing.
 */
package homescreen.community.entity

import com.bravatec.android.lib.base.extensions.convert
import tracking.toEntity
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ActionsData
import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.CommunityData
import net.wellavik.data.network.models.homescreen.LinkData
import net.wellavik.data.network.models.homescreen.OwnerItem
import net.wellavik.data.network.models.homescreen.PostActionData
import net.wellavik.data.network.models.homescreen.PostsDataItem
import net.wellavik.data.network.models.homescreen.UserCommunityData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

fun AvatarData.avatarToEntity() = AvatarEntity(
    name = name,
    initial = initial,
    userId = userId,
    colorHex = colorHex,
    urlPhoto = urlPhoto
)

fun ActionsData.actionToEntity() = ActionsEntity(
    text = text,
    url = url,
    color = color
)

/**
 * A missing post type is passed to PostType.fromValue as 0; for example, type = null gives
 * fromValue(0).
 */
fun PostsDataItem.postToEntity() = PostsEntity(
    title = title,
    type = PostType.fromValue(type ?: 0),
    label = label,
    description = description,
    url = url,
    owner = owner?.ownerToEntity()
)

/**
 * A null item list stays null rather than becoming empty; each present item is mapped with
 * actionToEntity.
 */
fun PostActionData.postActionsToEntity() = PostActionEntity(
    title = title,
    items = items?.map { it.actionToEntity() }
)

fun LinkData.linkToButtonEntity() = CommunityButtonEntity(
    title = title,
    url = url,
    trackingParams = this.trackingParams?.toEntity()
)

fun UserCommunityData.userToEntity() = UserEntity(
    name = name,
    avatar = avatar?.avatarToEntity()
)

fun OwnerItem.ownerToEntity() = OwnerEntity(
    name = name,
    avatar = avatar?.avatarToEntity(),
    lastActivity = lastActivity
)

/**
 * Every field reads through response, so a null response gives an entity whose fields are all
 * null. Tracking params are turned into a GoogleAnalyticsEvent with convert.
 */
fun CommunityData.communityToEntity() = CommunityEntity(
    title = this.response?.title,
    subtitle = this.response?.subtitle,
    newPostTitle = this.response?.newPostTitle,
    lastPostsTitle = this.response?.lastPostsTitle,
    postActions = this.response?.postActions?.postActionsToEntity(),
    user = this.response?.user?.userToEntity(),
    posts = this.response?.posts?.map { it.postToEntity() },
    communityButton = this.response?.communityButton?.linkToButtonEntity(),
    cardShowTracking = this.response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
)
