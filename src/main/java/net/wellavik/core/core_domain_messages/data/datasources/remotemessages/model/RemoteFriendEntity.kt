package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity

/** A friend of the user to whom a vendor can be sent. */
data class RemoteFriendEntity(val id: Int, val name: String, val conversationUrl: String, val avatar: InboxEntity.Avatar? = null)
