/*
 * Emits one launcher action into the given shared flow, suspending only as that flow's buffer and
 * subscribers require.
 */
package app.mainscreen

import app.launcher.LauncherAction
import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun emitValueCoroutine(it: MutableSharedFlow<LauncherAction>, value: LauncherAction) {
    it.emit(value)
}
