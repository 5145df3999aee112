/*
 * Builds Retrofit services and one-off OkHttp calls that share one custom-headers interceptor, one
 * response-listener interceptor and an optional cookie jar. Each call to client(), get() or head()
 * builds a fresh OkHttpClient from the current settings, so a change to isDebugMode only reaches
 * clients built after it. Header and listener changes are made on the shared interceptor objects,
 * not on any one client.
 */
package com.bravatec.android.lib.http_client.client

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class HttpClientImpl internal constructor(
    private val cookieJar: CookieJar? = null,
    private var customHeadersInterceptor: CustomHeadersInterceptor,
    private var responseListenerInterceptor: ResponseListenerInterceptor
) : HttpClient {

    /**
     * Read only when an OkHttpClient is built, so Retrofit services created earlier keep their
     * logging setup.
     */
    override var isDebugMode: Boolean = false

    /**
     * Backed by the header interceptor, so this property holds no state of its own.
     */
    override var dynamicHeaders: List<(() -> HttpHeader?)>
        get() = customHeadersInterceptor.dynamicHeaders
        set(value) {
            customHeadersInterceptor.dynamicHeaders = value
        }

    override val httpClientListeners: MutableList<HttpClientListener>
        get() = responseListenerInterceptor.httpClientListeners

    private fun client(baseUrl: String) =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOkHttpClient())
            .build()

    private fun getLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * Interceptors are added in this order: custom headers, response listener, then BODY-level
     * logging only when isDebugMode is true.
     */
    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            cookieJar?.let { cookieJar(it) }
            addInterceptor(customHeadersInterceptor)
            addInterceptor(responseListenerInterceptor)
            this@HttpClientImpl.takeIf { isDebugMode }?.let { addInterceptor(it.getLoggingInterceptor()) }
        }.build()
    }

    override fun <T> create(service: Class<T>, baseUrl: String) = client(baseUrl).create(service)

    @Throws(IOException::class)
    override suspend fun get(url: String): Response {
        // execute runs the call on the calling thread and returns the open Response, which the
        // caller must close.
        return FirebasePerfOkHttpClient.execute(
            getOkHttpClient()
                .newBuilder()
                .build()
                .newCall(
                    Request.Builder()
                        .url(url)
                        .build()
                )
        )
    }

    override suspend fun head(url: String): HttpCallSummary {
        // Redirects are turned off, so a 3xx response is summarised as it is instead of being
        // followed.
        val client = getOkHttpClient()
            .newBuilder()
            .followRedirects(false)
            .build()

        val request = Request.Builder().url(url).head().build()

        // Bridges OkHttp's callback to the coroutine: a failure resumes it with the IOException
        // and a response resumes it with the summary.
        return suspendCoroutine { continuation ->
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }
                override fun onResponse(call: Call, response: Response) {
                    // use closes the response once the summary is built; the summary has already
                    // peeked at the body.
                    continuation.resume(response.use { it.toHttpCallSummary })
                }
            })
        }
    }

    override fun setHeader(header: HttpHeader) {
        // Entries are keyed by field name, so setting the same field again replaces the earlier
        // header.
        customHeadersInterceptor.headers[header.httpField] = header
    }

}
