/*
 * Declares what the RSVP request-message screen needs: an observable ViewState stream, editable
 * message text and mode, form loading for wedding details, and sending.
 */
package guestlist.rsvp.message

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import planner.guestlist.rsvp.MessageMode

interface RequestMessageView : BaseViewModel {
    val viewState: LiveData<ViewState>

    var customMessage: String?

    var messageText: String

    fun setMessageMode(messageMode: MessageMode)

    val weddingInfo: WeddingInfo?

    fun loadRequestForm()

    fun sendMessage()
}
