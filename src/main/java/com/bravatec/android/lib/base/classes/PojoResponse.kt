package com.bravatec.android.lib.base.classes

/**
 * JSON envelopes of the API: the payload under "response", "result" or "results".
 */
data class PojoResponse<T>(val response: T)

data class PojoResult<T>(val result: T)

data class PojoResults<T>(val results: T)

/**
 * An envelope that carries either a response or an error.
 */
data class PojoResponseAndError<T>(val response: T?, val error: Error?) {
    data class Error(val message: String?)
}
