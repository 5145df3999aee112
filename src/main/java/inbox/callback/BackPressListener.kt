package inbox.callback

interface BackPressListener {
    fun handleBackPress(): Boolean
}
