package api.errors

/**
 * API exception wrapping guestlist event modification errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIModifyEventException(
    override val message: String?,
) : ApiException()
