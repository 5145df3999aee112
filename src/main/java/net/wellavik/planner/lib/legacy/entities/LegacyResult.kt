package net.wellavik.planner.lib.legacy.entities

/**
 * Envelope of the legacy API's answers: the result, or the error when there is none.
 */
data class LegacyResult<T>(
    val result: T?,
    val error: LegacyError?,
)

data class LegacyError(
    val code: String?,
    val message: String?,
)
