/*
 * Lets a screen request a recovery email and observe the resulting ViewState read-only.
 */
package app.resetpassword

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface RecoverPasswordContract {
    fun sendRecoveryEmail(email: String)
    fun getViewState(): LiveData<ViewState>
}
