package app.ui.animation

/**
 * A view that runs a follow-up once its slide animation ends at the expected position.
 */
interface AnimatedView {
    val translationY: Float

    /** Delay in milliseconds before [runPostAnimation]; zero or less runs nothing. */
    val postAnimationDelay: Int

    fun runPostAnimation()
}
