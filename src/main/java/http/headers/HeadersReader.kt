package http.headers

import java.io.IOException
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

class HeadersReader(private val source: BufferedSource) {
    private var headerLimit = HEADER_LIMIT.toLong()

    /** Reads header lines until the first empty line. */
    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val headers = Headers.Builder().apply {
            var line: String
            // An empty line ends the header block.
            while (readLine().also { line = it }.isNotEmpty()) addHeaderLenient(this, line)
        }
        return headers.build()
    }

    @Throws(IOException::class)
    fun readLine(): String {
        // The budget is shared across all lines. A line with no newline within the remaining limit
        // throws.
        val line = source.readUtf8LineStrict(headerLimit)
        headerLimit -= line.length.toLong()
        return line
    }

    /** Total number of header bytes that may be read: 256 KiB. */
    companion object {
        private const val HEADER_LIMIT = 256 * 1024
    }
}
