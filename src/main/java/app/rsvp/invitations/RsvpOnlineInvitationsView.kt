package app.rsvp.invitations

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import app.result.Value
import viewmodel.BaseViewModel

interface RsvpOnlineInvitationsView : BaseViewModel {
    val invitationTemplates: List<InvitationInfo.InvitationTemplate>
    val viewState: LiveData<ViewState>

    /**
     * Nullable, so callers must handle a count that has not been provided.
     */
    val invitationCount: Int?

    fun onPageReady()
    /**
     * isNewInvitation defaults to true when callers omit it.
     */
    fun set(status: Value, isNewInvitation: Boolean = true)
    fun isSelected(): Boolean
    fun showFile(file: File)
    fun hideLoading()
    fun removeInvitation(id: Int)
    fun showTemplate(template: InvitationInfo.InvitationTemplate)
    fun showEmptyState()
    /**
     * May return null; callers must handle missing wedding info.
     */
    fun getWeddingInfo(): WeddingInfo?
}
