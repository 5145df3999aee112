/*
 * No-argument callback that opens the fragment's attachment dialog on each call.
 */
package accessibility

import kotlin.jvm.functions.Function0

class AttachmentDialogReference(private val fragment: InboxConversationFragment) : Function0<Unit> {

    override fun invoke() = fragment.showAttachDialog()

}
