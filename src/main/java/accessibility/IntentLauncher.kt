package accessibility

import android.content.Intent
import kotlin.jvm.functions.Function1

class IntentLauncher(private val fragment: InboxConversationFragment) : Function1<Intent, Unit> {

    /**
     * Forwards the received intent with the fragment's activity to the image picker.
     */
    override fun invoke(intent: Intent) = fragment.imagePicker.onCropImage(fragment.activity, intent)

}
