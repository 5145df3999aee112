package net.wellavik.launcher.presentation.screens.providers.messages.model

import com.bravatec.android.lib.base.classes.Link

/**
 * The user's conversations with vendors (directory/messages): the rows, the section's button and
 * the pending-messages header.
 */
class MessageGroup(
    val sectionTitle: String?,
    val totalItems: Int?,
    val button: Link?,
    val items: List<Message>?,
    val hasMessages: Boolean?,
    val hasPendingMessages: Boolean?,
    val pendingMessages: PendingMessages?,
) {
    class Message(
        val title: String? = null,
        val description: String? = null,
        val url: String? = null,
        val image: String? = null,
        val date: String? = null,
        val sectionTitle: String? = null,
        val linkText: String? = null,
        val linkUrl: String? = null,
    )

    class PendingMessages(val title: String?, val link: String?)

    /**
     * Valid with a non-blank title and a button, as the favourites group.
     */
    fun isValidResponse() = !sectionTitle.isNullOrBlank() && button != null
}
