package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.InboxConversationAttachmentUploadBinding

/**
 * One file being attached to a conversation: its name, the upload's progress, a failure note and a
 * button that cancels it.
 */
class InboxConversationAttachmentUploadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = InboxConversationAttachmentUploadBinding.inflate(LayoutInflater.from(context), this)

    fun setFileName(name: String) {
        binding.fileName.text = name
    }

    /** [progress] is a percentage. */
    fun setProgress(progress: Int) {
        binding.uploadProgress.progress = progress
    }

    /** A failed upload shows its note in place of the progress. */
    fun setFailure(isFailure: Boolean) {
        binding.failureText.visibleOrGone(isFailure)
        binding.uploadProgress.visibleOrGone(!isFailure)
    }

    fun setOnCancel(action: () -> Unit) {
        binding.cancelButton.setOnClickListener { action() }
    }
}
