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
    fun trackRecommendation(message: String)
    /**
     * message is nullable, so a rating can be shown or hidden without it.
     */
    fun sendMessage(
        showRate: Boolean,
        title: String,
        message: String?
    )

    fun removeAttachment(vendor: AttachmentProcess)
    fun getAttachments(): List<AttachmentProcess>
    /**
     * Takes a File, so the caller must have the file on disk before sending.
     */
    fun addAttachment(file: File)

    fun onReportIssueClick()

    fun shouldShowRecommendations(pelraNix: ConversationResponse.PelraNix?):Boolean
    fun onAddToClick()
    fun init()

    fun onDetailsClick()

    fun markAsNotAGoodFit()

    fun markAsBooked()

    /**
     * A payment request of this conversation was paid: the conversation is loaded again.
     */
    fun onPaymentRequestSent(paymentId: Int)
}
