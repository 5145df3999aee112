package net.wellavik.core.core_domain_messages.domain.inputs

/** What the concierge chat status is asked for. */
data class ConciergeStatusInput(val type: String, val itemId: String, val url: String)
