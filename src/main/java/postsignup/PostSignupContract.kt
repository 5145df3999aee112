/*
 * Launches PostSignupActivity with the retina flag and the serializable config as extras, then
 * turns its result into the chosen item URL.
 */
package postsignup

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity

class PostSignupContract : ActivityResultContract<PostSignupInput, PostSignupResult?>() {

    companion object {

    }

    //region ActivityResultContract
    override fun createIntent(context: Context, input: PostSignupInput): Intent {
        return Intent(context, PostSignupActivity::class.java).apply {
            putExtra("isRetina", input.isRetina)
            putExtra("postSignupConfig", input.postSignupConfig)
        }
    }

    /**
     * Yields null when the result is not RESULT_OK, there is no intent, or the itemUrl extra is
     * missing; otherwise it wraps the URL.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): PostSignupResult? = intent
        ?.takeIf { resultCode == Activity.RESULT_OK }
        ?.getStringExtra("itemUrl")
        ?.let(::PostSignupResult)
    //endregion

}
