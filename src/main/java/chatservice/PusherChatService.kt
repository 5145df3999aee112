package chatservice

import android.content.Context
import chat.ChatService
import chat.bot.BotStatusStore
import session.UserSession

/** The chat over Pusher. */
class PusherChatService(
    private val context: Context,
    private val botStatusStore: BotStatusStore,
    private val userSession: UserSession,
    private val isSurveyEnabled: Boolean
) : ChatService
