package net.wellavik.core.core_domain_messages.domain.entities

/** The concierge chat's status for a page: whether someone answers, and what the bubble shows. */
data class ChatEntity(val online: Boolean = false, val title: String? = null, val url: String? = null)
