/*
 * Holds one HTTP header as a field name and value pair.
 */
package com.bravatec.android.lib.http_client.client

data class HttpHeader(val httpField: String, val value: String)
