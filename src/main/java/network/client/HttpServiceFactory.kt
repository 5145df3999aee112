package network.client

import bn0.b0_2
import bn0.d0_2
import bn0.w_2
import bn0.z_2
import ot0.e0_2

class HttpServiceFactory : ServiceFactory {

    /**
     * Read only while a client is built; clients already created keep their setting.
     */
    var loggingEnabled = false

    /**
     * Keyed by header name, so adding a header with an existing name replaces the earlier value.
     */
    private val headers: MutableMap<String, HttpHeader> by lazy { mutableMapOf() }

    /**
     * Every call builds a new client, so one client is never shared between services.
     */
    override fun <T> create(service: Class<T>, baseUrl: String): T =
        createClient(baseUrl).b(service)

    private fun createClient(baseUrl: String): e0_2 =
        e0_2.b_2()
            .d(baseUrl)
            .b(qt0.a_2.f())
            .g(createHeaderInterceptor().b())
            .e()

    private fun createLoggingInterceptor(): on0.a_2 {
        val loggingInterceptor = on0.a_2()
        loggingInterceptor.b(on0.a_2.a_3.BODY)
        return loggingInterceptor
    }

    private fun createHeaderInterceptor(): z_2.a_2 = z_2.a_2().apply {

        // Adds every registered header to each outgoing request
        a(
            object : w_2 {
                // The header map is read on each request, so headers added after create still
                // reach that client's requests.
                override fun intercept(chain: w_2.a_2): d0_2 {
                    val original = chain.g()
                    val request = original.h()
                    headers.entries.map {
                        val value = it.value
                        request.a(value.httpField, value.value)
                    }
                    val requestBuilder: b0_2 = request
                        .g(original.g(), original.a())
                        .b()
                    return chain.b(requestBuilder)
                }
            },
        )

        // The logging interceptor is added only when loggingEnabled was true at build time.
        if (loggingEnabled) {
            a(createLoggingInterceptor())
        }
    }

    fun addHeader(header: HttpHeader) {
        headers[header.httpField] = header
    }
}
