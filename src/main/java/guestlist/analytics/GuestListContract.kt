/*
 * Declares a view model contract exposing observable view state and two load operations.
 */
package guestlist.analytics

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.base.BaseViewModel

interface GuestListContract : BaseViewModel {
    fun getViewState(): LiveData<ViewState>
    fun loadAnalytics()
    fun loadEventForm()
}
