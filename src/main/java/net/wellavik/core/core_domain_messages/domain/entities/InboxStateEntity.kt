package net.wellavik.core.core_domain_messages.domain.entities

/** The inbox counters after conversations change state (null when the server sends none). */
data class InboxStateEntity(val pendingMessages: Int?)
