package conversation.viewmodel

import androidx.lifecycle.LiveData
import app.chat.messages.AttachmentProcess
import com.bravatec.android.lib.base.classes.ViewState
import app.base.BaseViewModel
import java.io.File
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/**
 * viewState is read-only LiveData here, so the view can only observe it.
 */
interface InboxConversationView : BaseViewModel {
    val viewState: LiveData<ViewState>
    fun getVendor(): ConversationResponse.Vendor?
    fun showMessage(message: String)
    /**
     * message is nullable, so a rating can be shown or hidden without it.
     */
    fun showRating(
        showRate: Boolean,
        title: String,
        message: String?
    )

    fun showVendor(vendor: AttachmentProcess)
    val vendorItems: List<AttachmentProcess>
    /**
     * Takes a File, so the caller must have the file on disk before sending.
     */
    fun sendAttachment(file: File)

    fun showEmptyState()

    fun isRecommendedVendor(pelraNix: ConversationResponse.PelraNix?):Boolean
    fun showKeyboard()
    fun hideKeyboard()

    fun scrollToBottom()

    fun refreshConversation()

    fun showLoading()
}
