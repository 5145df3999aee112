package net.wellavik.core.core_domain_messages.domain.entities

/** A file attached to a message (uploaded first, then named in the message by id). */
data class AttachmentEntity(val id: String, val title: String, val url: String)
