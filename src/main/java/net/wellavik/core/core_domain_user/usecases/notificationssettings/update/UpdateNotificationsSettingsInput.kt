/*
 * Carries a change to notification settings for the email channel, the push channel or both. A
 * channel left null is not part of the change. All three are plain classes, so they have no value
 * equality and no copy.
 */
package net.wellavik.core.core_domain_user.usecases.notificationssettings.update

/**
 * A change of notification settings: the email flags or the push flags to set; a flag left null
 * keeps its value.
 */
class UpdateNotificationsSettingsInput(
    val emailSettings: EmailNotifications? = null,
    val pushSettings: PushNotifications? = null,
) {

    class EmailNotifications(
        val canReceiveOnboardingEmail: Boolean? = null,
        val newsletterSubscriptionCode: Boolean? = null,
        val canReceiveOffersEmail: Boolean? = null,
        val top5Discussions: Boolean? = null,
        val canReceiveMessagesEmail: Boolean? = null,
        val canReceiveDiscussionRepliesEmail: Boolean? = null,
        val canReceiveAddedAsFriendEmail: Boolean? = null,
        val canReceiveFriendAcceptedEmail: Boolean? = null,
        val canReceiveDiscussionQuotedEmail: Boolean? = null,
    )

    /**
     * Its five flags carry the names of the last five email flags, Email suffix included. They are
     * var, so unlike the email flags they can be set after construction.
     */
    class PushNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null,
    )
}
