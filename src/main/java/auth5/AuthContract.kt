/*
 * Launches AuthActivity for a sign-in or registration redirect and turns its result into an
 * AuthState. createIntent copies the register flag and auth data into extras and keeps the
 * redirect's callback and origin in fields. parseResult reads those fields later, so it relies on
 * createIntent having run first on the same instance.
 */
package auth5

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import auth.flow.AuthOrigin
import auth.flow.AuthRedirect
import auth.flow.AuthState
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity

internal class AuthContract : ActivityResultContract<AuthRedirect, AuthState?>() {

    private var callback: String? = null
    private var authState: AuthOrigin = AuthOrigin.WebOrigin()

    override fun createIntent(context: Context, input: AuthRedirect): Intent {
        callback = input.authData?.response?.callback
        authState = input.origin
        return Intent(context, AuthActivity::class.java).apply {
            putExtra("isRegister", input.isRegister)
            putExtra("authData", input.authData)
        }
    }

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, intent: Intent?): AuthState? {
        // A non-OK result code, a null intent, or a missing or non-Cookies extra each give null
        // here, and parseResult then returns null.
        val cookies = intent?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getSerializableExtra("resultAuthCookies") as? Cookies

        // Non-null cookies mean the intent was non-null, which the intent!! below relies on.
        return cookies?.let {
            AuthState(
                isRegister = intent!!.getBooleanExtra("resultIsRegister", false),
                cookies = it,
                callback = callback,
                origin = authState,
                userName = intent.getStringExtra("resultUserName")
            )
        }
    }
}
