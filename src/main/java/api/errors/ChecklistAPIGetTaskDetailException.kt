package api.errors

/**
 * API exception wrapping checklist task detail retrieval errors.
 * @property message Human-readable error message.
 */
data class ChecklistAPIGetTaskDetailException(
    override val message: String?,
) : ApiException()
