/*
 * View-model contract for a user settings screen: it exposes the view state as LiveData and the
 * loaded settings, which may be null, and accepts calls to show a title, subtitle, messages, an
 * email error, a selected option and a dialog, to retry, and to change community settings.
 */
package user.settings.ui

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.base.BaseViewModel
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings

interface UserSettingsView : BaseViewModel {

    val viewState: LiveData<ViewState>

    val settings: Settings?

    fun onRetry()

    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun updateCommunitySettings(input: ChangeUserCommunitySettingsInput)

    fun showEmailError(error: String)

    fun showFirstMessage(message: String)
    fun showSelectedOption(i: Int)
    fun showDialogMessage(title: String, message: String)
}
