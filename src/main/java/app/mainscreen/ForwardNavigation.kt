package app.mainscreen

import app.launcher.LauncherAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Sends the action to the collectors of this navigation flow, on the main thread; a flow that
 * cannot be sent to drops it.
 */
infix fun Flow<LauncherAction>.forwardNavigation(action: LauncherAction) {
    val flow = this as? MutableSharedFlow<LauncherAction> ?: return
    CoroutineScope(Dispatchers.Main.immediate).launch { emitValueCoroutine(flow, action) }
}
