/*
 * Stores a response's request and response timestamps, its TLS flag and its headers, and converts
 * them to and from a line-based text form. The source constructor reads lines in the exact order
 * writeTo writes them: sent time, received time, TLS flag as a number, header count, then one
 * "name: value" line per header. The Response constructor takes the same fields from a live
 * response. cacheControl and contentType are parsed from the stored headers on first access only.
 */
package cache.response

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

class CacheResponse {
    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val isTls: Boolean
    val varyHeaders: Headers
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so concurrent first reads may each parse the
     * headers.
     */
    val cacheControl by lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(varyHeaders) }
    val contentType by lazy(LazyThreadSafetyMode.NONE) { varyHeaders["Content-Type"]?.toMediaTypeOrNull() }

    constructor(source: BufferedSource) {
        sentRequestAtMillis = source.readUtf8LineStrict().toLong()
        receivedResponseAtMillis = source.readUtf8LineStrict().toLong()
        // Any positive number reads as TLS; writeTo only ever emits 1 or 0.
        isTls = source.readUtf8LineStrict().toInt() > 0
        val varyHeadersSize = source.readUtf8LineStrict().toInt()
        varyHeaders = Headers.Builder().apply { repeat(varyHeadersSize) { add(source.readUtf8LineStrict()) } }.build()
    }

    constructor(response: Response) {
        sentRequestAtMillis = response.sentRequestAtMillis
        receivedResponseAtMillis = response.receivedResponseAtMillis
        // A response counts as TLS exactly when it carries a handshake.
        isTls = response.handshake != null
        varyHeaders = response.headers
    }

    @Throws(IOException::class)
    fun writeTo(sink: BufferedSink) {
        sink.apply {
            writeDecimalLong(sentRequestAtMillis).writeByte('\n'.code)
            writeDecimalLong(receivedResponseAtMillis).writeByte('\n'.code)
            writeDecimalLong(if (isTls) 1L else 0L).writeByte('\n'.code)
            // The count comes before the headers so the reader knows how many header lines to
            // consume.
            writeDecimalLong(varyHeaders.size.toLong()).writeByte('\n'.code)
            for (i in 0 until varyHeaders.size) {
                writeUtf8(varyHeaders.name(i))
                        .writeUtf8(": ")
                        .writeUtf8(varyHeaders.value(i))
                        .writeByte('\n'.code)
            }
        }
    }
}
