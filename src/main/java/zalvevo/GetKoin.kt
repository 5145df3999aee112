package zalvevo

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * A KoinComponent uses its own Koin; any other component uses the global one.
 */
fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) {
    getKoin()
} else {
    // GlobalContext.get() throws if Koin has not been started.
    GlobalContext.get()
}
