package com.bravatec.android.lib.http_client.client

/**
 * Told of every call the HttpClient has finished, whatever its status.
 */
interface HttpClientListener {
    fun onRequestFinished(httpCallSummary: HttpCallSummary)
}
