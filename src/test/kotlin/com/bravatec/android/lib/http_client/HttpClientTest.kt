/*
 * Runs the library's `HttpClient` from its Koin module against an in-process JDK HTTP server on a
 * free local port. The server has three routes: a ping that records request headers, a redirect,
 * and a server error. The test sets a static header and dynamic headers, registers a listener, and
 * makes four calls. Three go through a Retrofit service and one through the client's `head`. It
 * then checks the headers the server received and the summary each call reported.
 */
package com.bravatec.android.lib.http_client

import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.GET
import java.net.InetSocketAddress
import java.util.Collections

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    /**
     * A Retrofit interface built by `client.create`; each method maps to one server route.
     */
    interface PingService {
        @GET("ping")
        fun ping(): Call<ResponseBody>

        @GET("broken")
        fun broken(): Call<ResponseBody>
    }

    private lateinit var server: HttpServer
    private lateinit var koin: Koin
    /**
     * Both lists are synchronized because the server's handler threads and the client's listener
     * add to them while the test thread reads.
     */
    private val receivedHeaders = Collections.synchronizedList(mutableListOf<Map<String, List<String>>>())
    private val summaries = Collections.synchronizedList(mutableListOf<HttpCallSummary>())

    /**
     * The port is only known after binding, since the server is created with port 0.
     */
    private val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the backlog of 0 uses the default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/ping") { exchange ->
                receivedHeaders.add(exchange.requestHeaders.mapKeys { it.key.lowercase() })
                val body = "pong".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            createContext("/moved") { exchange ->
                exchange.responseHeaders.add("Location", "/ping")
                // A length of -1 sends no body, which is what the redirect and the error need.
                exchange.sendResponseHeaders(302, -1)
                exchange.close()
            }
            createContext("/broken") { exchange ->
                exchange.sendResponseHeaders(500, -1)
                exchange.close()
            }
            start()
        }
        // The module is loaded into the global Koin, which `tearDown` stops before the server.
        koin = startKoin { modules(httpClientModule()) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @Test
    fun sendsStaticAndDynamicHeadersAndTellsListenersOfEachCall() {
        val client = koin.get<HttpClient>()
        var token = "first"
        client.setHeader(HttpHeader("x-app-version", "9.1"))
        // Dynamic headers are read again on each request, so changing `token` changes the next
        // call's header. The provider returning null adds nothing.
        client.dynamicHeaders = listOf({ HttpHeader("x-token", token) }, { null })
        client.httpClientListeners.add(object : HttpClientListener {
            override fun onRequestFinished(httpCallSummary: HttpCallSummary) {
                summaries.add(httpCallSummary)
            }
        })

        val service = client.create(PingService::class.java, baseUrl)
        assertEquals("pong", service.ping().execute().body()?.string())
        // The first ping was sent with "first", so this second one must show the new value.
        token = "second"
        service.ping().execute()
        assertFalse(service.broken().execute().isSuccessful)
        // `head` is a suspend function, so it runs inside `runBlocking`. The 302 is reported as a
        // redirect, not followed to `/ping`.
        val redirect = runBlocking { client.head(baseUrl + "moved") }

        // Index 0 is the first ping; only the ping route records headers.
        assertEquals(listOf("9.1"), receivedHeaders[0]["x-app-version"])
        assertEquals(listOf("first"), receivedHeaders[0]["x-token"])
        assertEquals(listOf("second"), receivedHeaders[1]["x-token"])

        // One summary per call, in call order, including the failed call and the redirect.
        assertEquals(listOf(200, 200, 500, 302), summaries.map { it.responseCode })
        assertTrue(summaries[0].isSuccessful)
        assertEquals("GET", summaries[0].requestMethod)
        assertEquals(baseUrl + "ping", summaries[0].url)
        assertFalse(summaries[2].isSuccessful)
        // A 500 is neither successful nor a redirect, which sets it apart from the 302 checked
        // next.
        assertFalse(summaries[2].isRedirect)
        assertTrue(summaries[3].isRedirect)
        assertEquals("HEAD", summaries[3].requestMethod)
        assertTrue(redirect.isRedirect)
    }
}
