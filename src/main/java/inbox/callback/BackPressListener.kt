package inbox.callback

interface BackPressListener {
    /** A screen busy with a request keeps the back press. */
    val isProcessing: Boolean get() = false

    fun handleBackPress(): Boolean = isProcessing
}
