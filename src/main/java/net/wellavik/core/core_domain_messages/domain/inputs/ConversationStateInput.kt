package net.wellavik.core.core_domain_messages.domain.inputs

/** A conversation to change (read, archive, delete), keyed by id and folder. */
data class ConversationStateInput(val id: Int, val folderId: Int)
