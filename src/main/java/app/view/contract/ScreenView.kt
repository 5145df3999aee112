/*
 * View-model contract for a screen: exposes state as LiveData and an enabled flag, and accepts
 * badge count, refresh and loading commands.
 */
package app.view.contract

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState

interface ScreenView : BaseViewModel {
    val viewState: LiveData<ViewState>
    val isEnabled: Boolean
    fun setBadgeCount(unreadCount: Int)
    fun refresh()
    fun setLoading(visible: Boolean)
}
