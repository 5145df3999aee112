/*
 * Titled, nullable list of actions, built from PostActionData by postActionsToEntity.
 */
package homescreen.community.entity

data class PostActionEntity(
    val title: String?,
    val items: List<ActionsEntity>?
)
