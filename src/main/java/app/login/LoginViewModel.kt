/*
 * Declares the login screen's contract: one nullable ViewState stream, plus entry points for
 * Google, email and Facebook sign-in.
 */
package app.login

import android.app.Activity
import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface LoginViewModel {
    val viewState: LiveData<ViewState?>

    fun loginWithGoogle(activity: Activity)
    fun loginWithEmail(email: String, password: String, loginLayer: String?)
    fun loginWithFacebook(activity: Activity)
}
