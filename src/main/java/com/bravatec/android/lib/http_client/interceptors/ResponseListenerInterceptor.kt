/*
 * Lets registered listeners observe each finished call. The request proceeds first, then every
 * listener gets a summary of the response, and the response is returned unchanged.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.toHttpCallSummary
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class ResponseListenerInterceptor(
  var httpClientListeners: MutableList<HttpClientListener> = mutableListOf()
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    // Loops over a snapshot copy, so listeners added or removed during the loop do not affect it.
    // An exception thrown by one listener stops the rest.
    httpClientListeners.toList().forEach { listener -> listener.onRequestFinished(response.toHttpCallSummary) }
    return response
  }
}
