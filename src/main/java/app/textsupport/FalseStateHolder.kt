package app.textsupport

object FalseStateHolder {

    /**
     * A single shared instance, so identity checks against it hold across callers.
     */
    private val falseState = BooleanState(false)

    fun getFalseState() = falseState
}
