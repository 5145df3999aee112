/*
 * Boolean callback that ignores its argument and requests camera permission through the fragment's
 * image picker.
 */
package accessibility

import kotlin.jvm.functions.Function1

class ActivityActionOnToggleOff(private val fragment: InboxConversationFragment) : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) = fragment.imagePicker.requestCameraPermission(fragment.activity)

}
