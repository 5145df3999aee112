/*
 * Describes a user's notification preferences as a tree of nullable classes whose fields default
 * to null. Email settings split into updates, newsletters and community flags, and push settings
 * hold community flags. @Keep protects every class from code shrinking.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model

import androidx.annotation.Keep

@Keep
class NotificationsSettings (
        val email: String? = null,
        val notifications: Notifications? = null,
) {

    @Keep
    class Notifications (
            val email: Email? = null,
            val push: Push? = null,
    ) {

        /**
         * Community here resolves to Notifications.Community, declared below, so email and push
         * community settings share one type.
         */
        @Keep
        class Email (
                val updates: UpdateNotifications? = null,
                val newsletters: Newsletters? = null,
                val community: Community? = null,
        ) {

            @Keep
            class UpdateNotifications (
                    val canReceiveOnboardingEmail: Boolean? = null,
            )

            @Keep
            class Newsletters (
                    val newsletterSubscriptionCode: Boolean? = null,
                    val canReceiveOffersEmail: Boolean? = null,
                    val top5Discussions: Boolean? = null,
            )
        }

        /**
         * Used by both Email.community and Push.community, so any field added here appears under
         * both.
         */
        @Keep
        class Community (
                val canReceiveMessagesEmail: Boolean? = null,
                val canReceiveDiscussionRepliesEmail: Boolean? = null,
                val canReceiveAddedAsFriendEmail: Boolean? = null,
                val canReceiveFriendAcceptedEmail: Boolean? = null,
                val canReceiveDiscussionQuotedEmail: Boolean? = null,
        )

        @Keep
        class Push (
                val community: Community? = null
        )
    }
}
