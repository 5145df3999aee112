package com.bravatec.android.lib.http_client

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import okhttp3.CookieJar
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * HttpClient module.
 *
 * This module is responsible for declaring the HttpClient and make it available for
 * dependency injection.
 *
 * Also available to inject cookie jar.
 *
 * @param cookieJar - optional cookie jar
 */
fun httpClientModule(cookieJar: CookieJar? = null): Module = module {
    // One client per Koin container; it keeps the cookie jar passed to this function, null when
    // omitted.
    single {
        HttpClientImpl(
            cookieJar = cookieJar,
            customHeadersInterceptor = get(),
            responseListenerInterceptor = get()
        )
    } bind HttpClient::class

    // Factory builds a new interceptor on every get(), though the single client above resolves
    // each only once.
    factory {
        CustomHeadersInterceptor()
    }

    factory {
        ResponseListenerInterceptor()
    }
}
