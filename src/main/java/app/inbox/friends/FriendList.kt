/*
 * Wraps a list of Friend values in a single holder object.
 */
package app.inbox.friends

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

class FriendList(
    val friends: List<Friend>
)
