/*
 * Holds one HTTP call's request details and outcome as data, with flags and fields defaulting to
 * true for isNativeCall and otherwise false, zero or empty, plus a separate mutable header map.
 */
package com.bravatec.android.lib.http_client.client

import java.util.TreeMap

/**
 * Summary of an http call and its response.
 */
data class HttpCallSummary(
    val isNativeCall: Boolean = true,
    val isSuccessful: Boolean = false,
    val isRedirect: Boolean = false,
    val isDeprecated: Boolean = false,
    val requestMethod: String = "",
    val url: String = "",
    val formParams: List<FormParam> = emptyList(),
    val responseCode: Int = 0,
    val responseBody: String = "",
    val message: String = ""
) {

    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and toString
     * skip it and copies start empty; keys compare case-insensitively, so "content-type" finds
     * "Content-Type".
     */
    val headers: TreeMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
}
