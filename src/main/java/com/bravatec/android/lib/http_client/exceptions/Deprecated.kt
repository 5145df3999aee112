package com.bravatec.android.lib.http_client.exceptions

/**
 * Thrown for a response whose endpoint the server marks as deprecated.
 */
class Deprecated(message: String? = "Deprecated endpoint") : Exception(message)
