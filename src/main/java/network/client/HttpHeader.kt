/*
 * Holds one header field name with its value for outgoing requests.
 */
package network.client

data class HttpHeader(val httpField: String, val value: String)
