package support

import com.bravatec.android.lib.http_client.client.HttpClient
import stubs.server.Json
import stubs.server.LocalApiServer

/** Signs a user in and gives them a conversation with a florist holding one unread message: its id, then the user's. */
fun conversationWithFlorist(server: LocalApiServer, httpClient: HttpClient): Pair<Int, Int> {
    val user = signIn(server, httpClient)
    return floristConversationOf(server, user.id) to user.id
}

/** Gives the user a conversation with a florist holding one unread message; gives its id. */
fun floristConversationOf(server: LocalApiServer, userId: Int): Int {
    val id = server.store().table("conversations").insert(
        Json.obj("userId", userId, "folderId", 1, "type", "0", "url", "https://www.nuptials.example/messages/florist",
            "contact", Json.obj("id", 77, "name", "Lily Florist", "online", true),
            "vendor", Json.obj("id", 77, "name", "Lily Florist", "location", "Madrid", "reviewRating", 4.8, "status", "1"),
            "lead", Json.obj("date", 1_699_000_000L, "body", "Flowers for 120 guests", "weddingDate", 1_720_000_000L)), "id")["id"].asInt
    server.store().table("messages").insert(
        Json.obj("userId", userId, "conversationId", id, "text", "Your date is free", "timeStamp", 1_700_000_000L,
            "senderId", 77, "recipientId", userId, "senderName", "Lily Florist", "read", false), "messageId")
    return id
}
