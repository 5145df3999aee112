package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** The concierge chat's status for a page: whether someone answers, and what the bubble shows. */
data class RemoteChatEntity(val online: Boolean = false, val title: String? = null, val url: String? = null)
