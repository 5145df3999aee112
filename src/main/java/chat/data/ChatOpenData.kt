package chat.data

/**
 * What the bot hands the chat window when it opens it (ChatView.openChat).
 */
class ChatOpenData
