/*
 * The contract exposes the friend-list view state and the call that fills it.
 */
package app.inbox.sendtofriend

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface FriendListContract {
    val viewState: LiveData<ViewState>
    fun loadFriends()
}
