package net.wellavik.core.core_domain_messages.domain.inputs

/** A message to send in a conversation. */
data class MessageInput(
    val conversationId: Int,
    val body: String,
    val attachmentIdList: List<String>? = null,
    val trafficProviderData: String? = null,
)
