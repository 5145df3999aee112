package support

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import stubs.server.LocalApiServer
import stubs.server.Store

/** A new user of the API stand-in, signed in the way the HTTP client sends a session: its cookie header on every request. */
fun signIn(server: LocalApiServer, httpClient: HttpClient, name: String = "Ana"): Store.User {
    val user = server.store().addUser("user${System.nanoTime()}@nuptials.example", "secret123", name)
    val session = server.store().openSession(user)
    httpClient.dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
    return user
}
