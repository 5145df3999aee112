/*
 * Guest screen state: loading or idle, with no data.
 */
package app.guestlist.state

sealed class GuestViewState {
    object Loading : GuestViewState()
    object Idle : GuestViewState()
}
