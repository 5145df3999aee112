/*
 * Boolean callback that ignores its argument and requests storage permission through the
 * fragment's image picker.
 */
package accessibility

import kotlin.jvm.functions.Function1

class ActivityActionOnToggleOn(private val fragment: InboxConversationFragment) : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) = fragment.imagePicker.requestStoragePermission(fragment.activity)

}
