package api.errors

/**
 * API exception wrapping checklist home retrieval errors.
 * @property message Human-readable error message.
 */
data class ChecklistAPIGetHomeException(
    override val message: String?,
) : ApiException()
