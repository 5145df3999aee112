/*
 * Unchecked exception carrying a Response; its message shows the HTTP code and message.
 */
package cache.response

import okhttp3.Response

class HttpException(val response: Response) : RuntimeException("HTTP ${response.code}: ${response.message}")
