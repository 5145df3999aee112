package accessibility

import android.content.Intent
import kotlin.jvm.functions.Function1

/**
 * Adapts the image picker's camera result handling to an Intent callback.
 */
class IntentDialogShower(private val fragment: InboxConversationFragment) : Function1<Intent, Unit> {

    // The result intent is not used; the second argument keeps its default value
    override fun invoke(intent: Intent) = fragment.imagePicker.onCropImage(fragment.activity)

}
