/*
 * Launches ResetPasswordActivity with the input map as its "authCustomDimensions" extra and reads
 * the "email" extra back as the result.
 */
package auth.reset

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity

class ResetPasswordContract : ActivityResultContract<Map<String, String>, String?>() {
    override fun createIntent(context: Context, input: Map<String, String>): Intent =
        Intent(context, ResetPasswordActivity::class.java)
            .apply {
                putExtra("authCustomDimensions", input as? HashMap<String, String>)
            }

    /**
     * The result is null unless the result code is RESULT_OK and an intent came back.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        intent?.takeIf { resultCode == Activity.RESULT_OK }?.getStringExtra("email")

    companion object
}
