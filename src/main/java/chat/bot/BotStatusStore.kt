/*
 * Declares access to the bot's display status (hidden, minimized, closed, open), a stored
 * can-be-shown flag and a check that a user id is present.
 */
package chat.bot

import android.content.Context

interface BotStatusStore {
    fun loadCanBeShown(context: Context): Boolean
    fun saveCanBeShown(context: Context, canBeShown: Boolean)
    fun setStatus(botStatus: String?)
    fun getStatus(): String
    fun getMinimizedStatus(): String
    fun hasStatus(status: String?): Boolean
    fun isHidden(): Boolean
    fun hide()
    fun isMinimized(): Boolean
    fun minimize()
    fun isClosed(): Boolean
    fun close()
    fun open()
    fun hasUserId(context: Context, userId: String, isUserType: Boolean): Boolean
}
