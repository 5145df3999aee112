/*
 * Starts the bot from a GUID, chat view, event tracker and login check.
 */
package chat.bot

interface BotInitializer {
    fun initialize(guid: String, chatView: ChatView, tracker: ChatEventTracker, isUserLogged: () -> Boolean)
}
