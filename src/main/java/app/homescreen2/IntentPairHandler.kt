/*
 * Unpacks a pair of an intent and a profile image type and hands both to the view model's
 * openIntent, the intent first and the type second.
 */
package app.homescreen2

import android.content.Intent
import app.imagepicker.ProfileImageType

internal class IntentPairHandler(private val fragment: HomeScreenFragment) : (Pair<Intent, ProfileImageType>) -> Unit {
    override fun invoke(pair: Pair<Intent, ProfileImageType>) = onIntentPairReady(pair)

    private fun onIntentPairReady(pair: Pair<Intent, ProfileImageType>) {
        fragment.getViewModel().openIntent(pair.first, pair.second)
    }
}
