package api.errors

/**
 * API exception wrapping concierge status retrieval errors.
 * @property message Human-readable error message.
 */
data class ConciergeAPIGetStatusException(
    override val message: String?,
) : ApiException()
