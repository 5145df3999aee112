/*
 * Factory for the lazy view state in RecoverPasswordViewModel; each call returns a new, empty
 * MutableLiveData.
 */
package app.resetpassword

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState

object ViewStateSupplier : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> = MutableLiveData()
}
