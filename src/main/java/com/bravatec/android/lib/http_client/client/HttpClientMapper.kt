/*
 * Turns an OkHttp response into an HttpCallSummary, copying the request method, URL and form
 * fields, the status, a peeked body and every response header.
 */
package com.bravatec.android.lib.http_client.client

import okhttp3.FormBody
import okhttp3.Response

internal val Response.toHttpCallSummary: HttpCallSummary get() {
    val method = request.method
    val endpoint = request.url.toString()

    val formParams = mutableListOf<FormParam>()
    val body = request.body
    // Only form-encoded bodies yield parameters; any other body, or none, leaves formParams empty.
    if (body is FormBody) {
        for (i in 0 until body.size) {
            formParams.add(FormParam(body.name(i), body.value(i)))
        }
    }

    // The header value must equal "true" exactly; if the header is missing, the result is false.
    val isDeprecated = "true" == headers["deprecation"]

    // peekBody copies the body without consuming it; if reading fails, the value is empty text.
    val requestBody = kotlin.runCatching {
        peekBody(Long.MAX_VALUE)
            .string()
    }.getOrDefault("")
    val responseBody = ""

    val httpCallSummary = HttpCallSummary(
        isNativeCall = true,
        isSuccessful = isSuccessful,
        isRedirect = isRedirect,
        isDeprecated = isDeprecated,
        requestMethod = method,
        url = endpoint,
        formParams = formParams,
        responseCode = code,
        responseBody = requestBody,
        message = message,
    )

    httpCallSummary.headers.putAll(headers)

    return httpCallSummary
}
