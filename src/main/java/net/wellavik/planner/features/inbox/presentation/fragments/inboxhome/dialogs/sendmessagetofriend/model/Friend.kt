package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

import androidx.annotation.Keep
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

/**
 * This classs represents a person who is friend of the user, from whom the user can send message.
 *
 * @property id: id of this Friend.
 * @property name: name of this Friend.
 * @property conversationUrl: the url this Friend can converse with.
 */
@Keep
class Friend (val id: Int, val name: String, val conversationUrl: String, val avatar: Avatar? = null)
