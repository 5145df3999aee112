/*
 * Binds one guest row with the name, the email or a no-email placeholder in a matching text style,
 * a checkmark, a separator and accessibility text. Tapping a row that has an email flips the
 * guest's isSelected flag in place, redraws the checkmark and speaks the new state. Every tap then
 * calls the supplied callback, including taps on rows without an email. Because holders are
 * reused, bind must run for each position, since it resets the listener, checkmark and
 * descriptions from the guest's current state.
 */
package app.guestlist.contacts

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.binding.ItemGuestContactBinding
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class GuestContactViewHolder(
    val binding: ItemGuestContactBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(contact: RSVPGuest, onClick: () -> Unit) {
        binding.name.text = contact.fullName()
        // Empty emails become null, so the later isNullOrEmpty checks just test for a missing
        // address.
        val email = contact.email.takeIf { it.isNotEmpty() }
        binding.email.text = email ?: binding.email.context.getString(StringRes.noEmail)
        val color = if (email.isNullOrEmpty()) ColorRes.placeholderText else ColorRes.emailText
        // The chosen resource is applied as a text appearance style, so the placeholder and real
        // address differ in more than text.
        TextViewCompat.setTextAppearance(binding.email, color)
        itemView.setSafeOnClickListener {
            // Only contacts with an email can be selected
            if (!email.isNullOrEmpty()) {
                // The flag lives on the model object, so the choice survives scrolling and is read
                // back when the row is bound again.
                contact.isSelected = !contact.isSelected
                binding.ivCheck.checked(contact.isSelected)
                val unselected = it.resources.getString(if (contact.isSelected) StringRes.selectedAnnouncement else StringRes.unselectedAnnouncement)
                itemView.playAccessibilitySpeaker(contact.fullName() + " " + unselected)
            }
            // Runs whether or not the selection changed.
            onClick()
        }
        // The checkmark is restored from the model on every bind, so a recycled row never shows
        // the previous guest's state.
        binding.ivCheck.checked(contact.isSelected, false)
        binding.ivCheck.visibleOrInvisible(contact.email.isNotEmpty())
        binding.bottomSeparator.visibleOrInvisible(contact.drawSeparator)
        updateAccessibility(binding, contact)
    }

    /**
     * Sets the email field's description to label plus address, or clears it when there is none.
     * The row's own accessibility info is the selected or unselected state for guests with an
     * email, and the no-email text otherwise.
     */
    fun updateAccessibility(binding: ItemGuestContactBinding, contact: RSVPGuest) {
        if (contact.email.isNotEmpty()) {
            binding.email.contentDescription = binding.root.context.getString(StringRes.emailLabel) + " " + contact.email
        } else {
            binding.email.contentDescription = null
        }
        itemView.apply {
            changeAccessibilityInfo {
                resources.getString(if (contact.email.isNotEmpty()) if (contact.isSelected) StringRes.selectedState else StringRes.unselectedState else StringRes.noEmail)
            }
        }
    }
}
