/*
 * Maps a chosen form item to a vendor status action on the fragment's presenter. The HIRED id
 * marks the vendor as booked, and the DISCARDED id marks it as not a good fit.
 */
package accessibility

import inputform.InputFormItem
import kotlin.jvm.functions.Function1
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

class VendorStatusSelectionHandler(private val fragment: InboxConversationFragment) : Function1<InputFormItem, Unit> {

    override fun invoke(item: InputFormItem) {
        val id = item.id
        // An id matching neither option is ignored, and the presenter is not called.
        if (id == ConversationResponse.VendorStatusOption.HIRED.value) {
            fragment.presenter.markAsBooked()
        } else if (id == ConversationResponse.VendorStatusOption.DISCARDED.value) {
            fragment.presenter.markAsNotAGoodFit()
        }
    }

}
