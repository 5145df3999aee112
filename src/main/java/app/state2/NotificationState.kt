package app.state2

/**
 * Sealed, so a when that covers Idle and Empty needs no else branch.
 */
sealed class NotificationState {
    object Idle: NotificationState()
    object Empty: NotificationState()
}
