package pending

/** An action kept until the main screen can run it (for example one a push asked for before log-in). */
class PendingActionHandler {
    private var pendingAction: (() -> Unit)? = null

    fun setPendingAction(action: () -> Unit) {
        pendingAction = action
    }

    fun hasPendingAction(): Boolean = pendingAction != null

    /** Runs the kept action once and forgets it. */
    fun runPendingAction() {
        val action = pendingAction ?: return
        pendingAction = null
        action()
    }
}
