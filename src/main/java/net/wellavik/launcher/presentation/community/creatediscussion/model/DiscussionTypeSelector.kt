/*
 * Value pairing a title string with an ordered list of DiscussionType items.
 */
package net.wellavik.launcher.presentation.community.creatediscussion.model

data class DiscussionTypeSelector(
    val title: String,
    val items: List<DiscussionType>
)
