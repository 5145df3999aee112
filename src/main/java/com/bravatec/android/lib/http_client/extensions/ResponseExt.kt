/*
 * Throws Deprecated when the response's deprecation header is exactly "true"; otherwise returns
 * the same response so calls can be chained.
 */
package com.bravatec.android.lib.http_client.extensions

import com.bravatec.android.lib.http_client.exceptions.Deprecated
import retrofit2.Response

@Throws(Deprecated::class)
internal fun <T> Response<T>.checkDeprecatedEndpoint(): Response<T> {
  if (headers()["deprecation"] == "true") {
    throw Deprecated()
  } else {
    return this
  }
}
