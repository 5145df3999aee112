/*
 * Builds a presentation PendingMessage from the domain entity by copying its title and link.
 */
package net.wellavik.launcher.presentation.homescreen.model.pendingmessage

import net.wellavik.domain.homescreen.main.model.PendingMessageEntity

val PendingMessageEntity.map: PendingMessage
    get() = PendingMessage(
        title,
        link
    )
