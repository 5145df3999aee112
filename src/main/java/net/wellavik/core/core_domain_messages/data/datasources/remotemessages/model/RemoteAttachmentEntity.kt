package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** A file attached to a message (uploaded first, then named in the message by id). */
data class RemoteAttachmentEntity(val id: String, val title: String, val url: String)
