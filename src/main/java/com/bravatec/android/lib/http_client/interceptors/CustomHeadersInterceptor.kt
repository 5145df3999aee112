/*
 * Adds headers to each outgoing request before passing it down the chain. Every fixed header in
 * the map is added first, then the result of each dynamic header supplier. The suppliers run again
 * for every request, so their values can change between calls.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpHeader
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class CustomHeadersInterceptor(
  var headers: MutableMap<String, HttpHeader> = mutableMapOf(),
  var dynamicHeaders: List<() -> HttpHeader?> = emptyList()
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val builder = request.newBuilder()
    val httpHeaders = headers.values
    httpHeaders.forEach {
      builder.addHeader(it.httpField, it.value)
    }

    // Suppliers that return null are skipped. addHeader appends, so a name that is already present
    // gets a second value and the first is not replaced.
    val dynamicHeadersEvaluated = dynamicHeaders.mapNotNull { it() }
    dynamicHeadersEvaluated.forEach {
      builder.addHeader(it.httpField, it.value)
    }

    val newRequest: Request = builder
      .method(request.method, request.body)
      .build()

    return chain.proceed(newRequest)
  }
}
