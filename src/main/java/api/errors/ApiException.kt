package api.errors

/**
 * Base class for API exception types.
 */
sealed class ApiException : Throwable()
