/*
 * Creates a new launcher-action shared flow on each call, with the default settings of no replay
 * and no extra buffer.
 */
package app.mainscreen

import app.launcher.LauncherAction
import kotlinx.coroutines.flow.MutableSharedFlow

object EventChannelSupplier : () -> MutableSharedFlow<LauncherAction> {
    override fun invoke() = MutableSharedFlow<LauncherAction>()
}
