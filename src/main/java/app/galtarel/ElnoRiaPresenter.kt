/*
 * Contract between the screen and its logic: loadElnoRiaInfo fetches the info, saveElnoRiaInfo
 * sends it back, and both report progress through viewState.
 */
package app.galtarel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model.ElnoRiaInfo

interface ElnoRiaPresenter {
    val elnoRiaInfo: ElnoRiaInfo?
    val viewState: LiveData<ViewState>
    fun saveElnoRiaInfo()
    fun loadElnoRiaInfo()
}
