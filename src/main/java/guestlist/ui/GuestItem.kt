/*
 * Checkbox row showing one guest's full name and selection state; a tap flips the guest's
 * isSelected flag and reports the new value through the callback.
 */
package guestlist.ui

import android.view.View
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.ui.binding.CheckRowBinding
import flexible.items.SectionItem
import guestlist.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

class GuestItem(
    val guest: Guest,
    private val onGuestSelection: (Boolean) -> Unit
) : SectionItem() {
    override fun getLayoutRes(): Int = R.layout.check_row
    private var binding: CheckRowBinding? = null
    /**
     * A null view is ignored; otherwise the row is bound and its binding is kept until finalize
     * clears it.
     */
    override fun bindView(view: View?, position: Int) {
        if (view != null) {
            val viewBinding = CheckRowBinding.bind(view)
            bindGuest(viewBinding)
            binding = viewBinding
        }
    }

    fun bindGuest(binding: CheckRowBinding) {
        binding.label.text = guest.fullName
        binding.ivCheck.isChecked = guest.isSelected
        // Checkbox, guest and callback all get the same flipped value, e.g. an unselected guest
        // becomes selected and the callback receives true.
        binding.ivCheck.setSafeOnClickListener {
            val selected = !guest.isSelected
            binding.ivCheck.isChecked = selected
            guest.isSelected = selected
            onGuestSelection(selected)
        }
    }

    override fun finalize() {
        binding = null
    }
}
