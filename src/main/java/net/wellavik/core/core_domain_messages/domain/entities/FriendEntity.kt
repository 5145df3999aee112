package net.wellavik.core.core_domain_messages.domain.entities

/** A friend of the user to whom a vendor can be sent. */
data class FriendEntity(val id: Int, val name: String, val conversationUrl: String, val avatar: InboxEntity.Avatar? = null)
