package app.rsvp.invitations

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import app.result.Value
import app.base.BaseViewModel

interface RsvpOnlineInvitationsView : BaseViewModel {
    val invitationTemplates: List<InvitationInfo.InvitationTemplate>
    val viewState: LiveData<ViewState>

    /**
     * Nullable, so callers must handle a template that has not been chosen or saved.
     */
    var templateId: Int?

    fun onPageReady()
    /**
     * forced defaults to true when callers omit it.
     */
    fun setStatus(form: Value, forced: Boolean = true)
    fun isSelected(): Boolean
    fun showFile(imageFile: File)
    fun hideLoading()
    fun removeInvitation(id: Int)
    fun showTemplate(template: InvitationInfo.InvitationTemplate?)
    fun showEmptyState()
    /**
     * May be null; callers must handle missing wedding info.
     */
    val weddingInfo: WeddingInfo?
}
