/*
 * Declares a closed UI state hierarchy whose only shown state is Idle.
 */
package app.state3

sealed class UiState {
    object Idle : UiState()
}
