/*
 * Lets an implementing screen announce accessibility messages on a view. The implementer supplies
 * only a lifecycle scope, which the title announcement needs for its delayed focus step.
 */
package checklist.taskdetail2

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.StringIds

interface TaskDetailAccessibility {
    fun getLifecycleScope(): LifecycleCoroutineScope

    fun View.playAccessibilityTitleForm() {
        // The coroutine runs in the lifecycle scope. If the owner is destroyed during the
        // one-second (1000 ms) delay, the focus step is cancelled.
        getLifecycleScope().launch(Dispatchers.Main) {
            playAccessibilitySpeaker(resources.getString(StringIds.accessibilityTitleForm))
            delay(TimeUnit.SECONDS.toMillis(1))
            focusForAccessibility()
        }
    }

    fun View.playAccessibilityHint(hasMessage: Boolean) {
        // Runs right away on the calling thread, with no coroutine. For example, takeIf gives null
        // when hasMessage is false, so the without-message string is spoken.
        playAccessibilitySpeaker(
            resources.getString(
                StringIds.accessibilityHintWithMessage.takeIf { hasMessage }
                    ?: StringIds.accessibilityHintWithoutMessage
            )
        )
    }
}
