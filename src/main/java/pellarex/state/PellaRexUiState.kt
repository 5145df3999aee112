package pellarex.state

import net.wellavik.planner.multi.home.presentation.dialogs.pellarex.model.PellaRex

/** What the share-countdown dialog shows once the layer has loaded. */
sealed class PellaRexUiState {
    class Success(val countdown: PellaRex) : PellaRexUiState()
}
