package review.state

sealed class ReviewState {

    /**
     * Idle is the only state, so an exhaustive when needs a single branch.
     */
    object Idle : ReviewState()
}
