package zalvevo

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * A copy of Koin's ComponentCallbacks.getKoin (org.koin.android.ext.android), which the app calls
 * instead; in Koin's package it would take the place of Koin's own for every caller.
 *
 * A KoinComponent uses its own Koin; any other component uses the global one.
 */
fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) {
    getKoin()
} else {
    // GlobalContext.get() throws if Koin has not been started.
    GlobalContext.get()
}
