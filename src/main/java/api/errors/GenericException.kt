package api.errors

/**
 * Generic API exception for errors without a dedicated type.
 * @property message Human-readable error message.
 */
data class GenericException(
    override val message: String?,
) : ApiException()
