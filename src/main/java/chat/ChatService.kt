package chat

/** The realtime chat the app keeps with the user's vendors. */
interface ChatService
