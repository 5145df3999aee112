package com.bravatec.android.lib.http_client.client

/**
 * Simple configuration for a HttpClient.
 */
data class HttpClientConfiguration(
    val debugMode: Boolean,
    val headers: List<HttpHeader>
)
