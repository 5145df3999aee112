/*
 * Fixed singleton action states, mostly in-progress and done pairs such as Sending and Sent.
 */
package app.state2

sealed class ActionState {
    object Sending: ActionState()
    object Sent: ActionState()
    object Deleting: ActionState()
    object Deleted: ActionState()
    object Archiving: ActionState()
    object Archived: ActionState()
    object Muting: ActionState()
    object Muted: ActionState()
    object Linked: ActionState()
}
