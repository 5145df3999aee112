/*
 * Boolean callback that clears the fragment's dialog only when the result is true; false does
 * nothing.
 */
package accessibility

import kotlin.jvm.functions.Function1

class ConditionalFinishHandler(private val fragment: InboxConversationFragment) : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {
        if (result) fragment.clearDialog()
    }

}
