/*
 * Contract for a message list that takes search text, is read by position up to getCount and can
 * show an empty state.
 */
package app.providers

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

interface MessagesView {
    fun setSearchText(text: String?)

    fun clearMessages()

    fun getMessage(position: Int): MessageGroup.Message

    fun getCount(): Int

    fun showEmpty()

    fun onCleared()
}
