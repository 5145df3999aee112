/*
 * Runs the accessibility toggle in the implementer's coroutine scope on the main dispatcher. Both
 * view changes happen on the UI thread, and the wait suspends instead of blocking.
 */
package quarilin

import androidx.lifecycle.LifecycleCoroutineScope
import databinding.ManageGuestBinding
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal interface QuariLinAccessibility {

    /**
     * This scope owns the launched job, so cancelling it during the delay skips turning
     * accessibility back on.
     */
    val lifecycleOwner: LifecycleCoroutineScope

    // Hides the list from accessibility services for two seconds, then exposes it again
    fun ManageGuestBinding.prepareAccessibility() {
        lifecycleOwner.launch(Dispatchers.Main) {
            recyclerView.disableForAccessibility(true)
            delay(TimeUnit.SECONDS.toMillis(2))
            recyclerView.disableForAccessibility(false)
        }
    }

}
