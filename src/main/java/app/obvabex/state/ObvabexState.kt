/*
 * The state is either Idle, a single object, or Loaded, which holds one ObvabexTaskInfoResponse
 * value.
 */
package app.obvabex.state

import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.ObvabexTaskInfoResponse

sealed class ObvabexState {
    object Idle : ObvabexState()
    class Loaded(
        val value: ObvabexTaskInfoResponse
    ) : ObvabexState()
}
