package app.state2

/**
 * Both states are data-free singletons, so one shared instance each.
 */
sealed class ViewState2 {
    object Idle: ViewState2()
    object Empty: ViewState2()
}
