package guestlist.state2

sealed class SealedState {
    /**
     * A singleton state, so compare it with == or an is check.
     */
    object LoadingState : SealedState()

    /** The list is ready; the screen redraws it from the view model's guests. */
    object EmptyState : SealedState()
}
