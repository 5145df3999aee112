package com.bravatec.android.lib.http_client.client

import okhttp3.Response
import java.io.IOException

/**
 * Basic HttpClient interface with minimal operations to manage http requests.
 */
interface HttpClient {

    /**
     * Headers to attach to the requests.
     */
    var dynamicHeaders: List<() -> HttpHeader?>

    /**
     * Listeners to be notified for Http calls results.
     */
    val httpClientListeners: MutableList<HttpClientListener>

    /**
     * Define whether output response in debug mode or not.
     */
    var isDebugMode: Boolean

    /**
     * Set a new header in client configuration.
     *
     * @param header - Http header
     */
    fun setHeader(header: HttpHeader)

    /**
     * Make a GET request to the url provided.
     *
     * @param url - url provided
     */
    @Throws(IOException::class)
    suspend fun get(url: String): Response

    /**
     * Make a HEAD request to the url provided.
     *
     * @param url - url provided
     */
    suspend fun head(url: String): HttpCallSummary

    /**
     * Create a new service to make http requests.
     *
     * @param service - service interface declaring the calls
     * @param baseUrl - base url where calls are sent
     */
    fun <T> create(service: Class<T>, baseUrl: String): T
}
