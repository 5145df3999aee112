package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep

/** The answer to marking conversations read or unread: how many messages are still unread. */
@Keep
data class InboxStateResponse(val pendingMessages: Int?)
