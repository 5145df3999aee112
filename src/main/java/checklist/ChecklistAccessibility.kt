/*
 * Gives an implementer a View extension that speaks a fixed accessibility string, waits one
 * second, then moves accessibility focus onto the view.
 */
package checklist

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.StringIds

interface ChecklistAccessibility {
    /**
     * The coroutine runs in this scope, so it is cancelled with the lifecycle, and focus is
     * skipped if that happens during the wait.
     */
    val lifecycleScope: LifecycleCoroutineScope

    // Announces the form title, then moves accessibility focus to this view a second later.
    fun View.playAccessibilityTitleForm() {
        context?.let { context ->
            lifecycleScope.launch(Dispatchers.Main) {
                // The spoken text is a fixed string resource, read through the view's context.
                playAccessibilitySpeaker(context.getString(StringIds.accessibility_focus))
                delay(TimeUnit.SECONDS.toMillis(1))
                focusForAccessibility()
            }
        }
    }
}
