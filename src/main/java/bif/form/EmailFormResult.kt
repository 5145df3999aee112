package bif.form

/**
 * What the small entity form (group, menu, list, e-mail) hears from its view model: a request in
 * flight, nothing pending, or the entity that was saved or removed.
 */
sealed class EmailFormResult {
    object Loading : EmailFormResult()
    object Idle : EmailFormResult()

    /** A finished request; [id] is the entity's (or the e-mail's index), [name] its saved name. */
    sealed class Success(val id: Int, val name: String?) : EmailFormResult() {
        /** What the e-mail form saved: the entered text. */
        val email: String? get() = name
    }
    class Added(id: Int, name: String?) : Success(id, name)
    class Created(id: Int, name: String?) : Success(id, name)
    class Edited(id: Int, name: String?) : Success(id, name)
    class Updated(id: Int, name: String?) : Success(id, name)
    class Saved(index: Int, name: String?) : Success(index, name)
    class Deleted(id: Int) : Success(id, null)
}
