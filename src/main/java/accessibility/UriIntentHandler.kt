/*
 * Intent callback that extracts the cropped image URI from the result intent and loads it as a
 * bitmap using the fragment's activity.
 */
package accessibility

import android.content.Intent
import kotlin.jvm.functions.Function1

class UriIntentHandler(private val fragment: InboxConversationFragment) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        val imageUri = fragment.imagePicker.getCropResultUri(intent)
        fragment.imagePicker.loadBitmapFromUri(fragment.activity, imageUri)
    }

}
