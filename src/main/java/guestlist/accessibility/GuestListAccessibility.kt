/*
 * Lets an implementer with a lifecycle scope, on the main thread, speak the form title for a View
 * and then move accessibility focus to that View.
 */
package guestlist.accessibility

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import guestlistresources.StringRes
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface GuestListAccessibility {
    val lifecycleScope: LifecycleCoroutineScope

    fun View.playAccessibilityTitleForm() {
        context?.let { context ->
            lifecycleScope.launch(Dispatchers.Main) {
                playAccessibilitySpeaker(context.getString(StringRes.accessibility_title_form))

                // The one-second pause lets the title start speaking before focus moves; if the
                // lifecycle ends during the wait, the coroutine is cancelled and focus is not
                // moved.
                delay(TimeUnit.SECONDS.toMillis(1))
                focusForAccessibility()
            }
        }
    }
}
