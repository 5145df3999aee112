package net.wellavik.core.core_domain_messages.usecases.sendmessage

/** A message to send; the fields carry MessageInput's names, which it is converted into. */
data class SendMessageInput(
    val conversationId: Int,
    val body: String,
    val attachmentIdList: List<String>? = null,
    val trafficProviderData: String? = null,
)
