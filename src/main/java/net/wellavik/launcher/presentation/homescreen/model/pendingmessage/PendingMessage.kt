/*
 * Plain model of a pending message, holding its title and link.
 */
package net.wellavik.launcher.presentation.homescreen.model.pendingmessage

data class PendingMessage(
    val title: String,
    val link: String
)
