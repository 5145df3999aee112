package survey2

/** Told whether a survey screen's answers are all acceptable, each time that may change. */
fun interface ValidationListener {
    fun onValidationChanged(valid: Boolean)
}
