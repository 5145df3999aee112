package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** The inbox counters after conversations change state (null when the server sends none). */
data class RemoteInboxStateEntity(val pendingMessages: Int?)
