package net.wellavik.core.core_domain_messages.usecases.conversationsstate

/** A conversation whose state (read, archived, deleted) is to change, keyed by id and folder. */
data class ChangeConversationStateInput(val id: Int, val folderId: Int)
