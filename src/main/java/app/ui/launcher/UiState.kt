package app.ui.launcher

/**
 * Error fields are optional and both stay null when no detail is given.
 */
sealed class UiState {
    object Loading : UiState()
    object Idle : UiState()
    class Error(
        val noInternet: Boolean? = null,
        val errorMessage: String? = null
    ) : UiState()

    object Success : UiState()
}
