package app.ui.launcher

/**
 * Error fields are optional and both stay null when no detail is given.
 */
sealed class UiState {
    object Loading : UiState()
    /** The card's data has been asked for and has not arrived yet. */
    object Fetching : UiState()
    object Idle : UiState()
    class Error(
        val noInternet: Boolean? = null,
        val errorMessage: String? = null
    ) : UiState()

    object Success : UiState()
}
