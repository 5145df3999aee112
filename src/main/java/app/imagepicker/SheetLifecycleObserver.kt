/*
 * Forwards lifecycle events to a SheetListener once registered on a lifecycle: ON_START calls
 * show, and ON_STOP calls hide.
 */
package app.imagepicker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class SheetLifecycleObserver(val listener: SheetListener): LifecycleObserver {

    interface SheetListener {
        fun show()
        fun hide()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSomething() {
        listener.show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopSomething() {
        listener.hide()
    }
}
