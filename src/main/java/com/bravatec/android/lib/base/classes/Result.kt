package com.bravatec.android.lib.base.classes

/**
 * The outcome of an operation: either a [Success] holding a value or a [Failure] holding an error.
 */
sealed class Result<out V, out E>

data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()
