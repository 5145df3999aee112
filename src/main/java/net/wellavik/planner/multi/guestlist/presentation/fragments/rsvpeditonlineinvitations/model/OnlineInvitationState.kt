/*
 * Each subclass is one update of the invitation editor. Only SavingTemplate is a singleton object;
 * the others carry what the screen needs, such as the loaded info, the uploaded cover file or the
 * chosen event.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import java.io.File
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

/**
 * What the online-invitation editor shows as the user fills the invitation in.
 */
sealed class OnlineInvitationState {
    class InvitationLoaded(val info: InvitationInfo) : OnlineInvitationState()
    class CoverUploaded(val file: File) : OnlineInvitationState()
    class EventSelected(val event: InvitationInfo.Event) : OnlineInvitationState()
    class FormChanged(val changed: Boolean) : OnlineInvitationState()
    object SavingTemplate : OnlineInvitationState()
    class TemplateSaved(val name: String) : OnlineInvitationState()
    /**
     * Carries both the send input and the website, so the preview can be drawn without sending
     * anything.
     */
    class Preview(val input: SendInvitationInput, val website: WeddingWebsite) : OnlineInvitationState()
}
