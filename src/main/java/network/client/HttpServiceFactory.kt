/*
 * Builds Retrofit services that convert JSON with Gson over an OkHttp client, which adds every
 * registered header to each request and can log full bodies. Each create call builds a new client,
 * reading loggingEnabled at that moment.
 */
package network.client

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpServiceFactory : ServiceFactory {

    var loggingEnabled = false

    /**
     * Keyed by field name, so adding a header with the same field replaces the earlier one.
     */
    private val headers: MutableMap<String, HttpHeader> by lazy { mutableMapOf() }

    override fun <T> create(service: Class<T>, baseUrl: String): T =
        createClient(baseUrl).create(service)

    private fun createClient(baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createHeaderInterceptor().build())
            .build()

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor
    }

    private fun createHeaderInterceptor(): OkHttpClient.Builder = OkHttpClient.Builder().apply {

        // Adds every registered header to each outgoing request
        addInterceptor(
            object : Interceptor {
                // The headers map is read on every request, so headers added after create still
                // reach later requests; addHeader on the builder appends rather than replacing a
                // header the request already has.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    val request = original.newBuilder()
                    headers.entries.map {
                        val value = it.value
                        request.addHeader(value.httpField, value.value)
                    }
                    val requestBuilder: Request = request
                        .method(original.method, original.body)
                        .build()
                    return chain.proceed(requestBuilder)
                }
            },
        )

        // Added after the header interceptor, so logged requests already include the registered
        // headers.
        if (loggingEnabled) {
            addInterceptor(createLoggingInterceptor())
        }
    }

    fun addHeader(header: HttpHeader) {
        headers[header.httpField] = header
    }
}
