/*
 * Carries a selected folder with a handling flag and category id.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

data class FolderChangeEvent(
    val folder: InboxResponse.Folder,
    val handleEvent: Boolean = true,
    val categoryId: Int = 0
)
