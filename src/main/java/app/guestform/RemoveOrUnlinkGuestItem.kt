/*
 * Shows a clickable header row with a title and runs a callback when it is tapped. bindView
 * creates a view binding from the given view and keeps it until finalize clears it. Equality and
 * hashing use both the title and the callback, so two items with the same title but different
 * lambda instances are not equal.
 */
package app.guestform

import android.view.View
import app.ui.binding.RemoveOrUnlinkGuestItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import flexible.items.ExpandableHeaderItem
import net.wellavik.planner.multi.guestlist.presentation.R

class RemoveOrUnlinkGuestItem(val title: String, val onClick: () -> Unit) : ExpandableHeaderItem() {
    private var binding: RemoveOrUnlinkGuestItemBinding? = null

    override fun getLayoutRes() = R.layout.remove_or_unlink_guest_item
    override fun bindView(v: View?, position: Int) {
        // A null view leaves any earlier binding in place.
        if (v != null) {
            binding = RemoveOrUnlinkGuestItemBinding.bind(v).apply { bindViews(this) }
        }
    }

    fun bindViews(binding: RemoveOrUnlinkGuestItemBinding) = with(binding) {
        bg.text = title
        bg.setSafeOnClickListener { onClick() }
    }

    override fun finalize() {
        binding = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoveOrUnlinkGuestItem) return false

        if (title != other.title) return false
        if (onClick != other.onClick) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Combines both fields with the usual multiplier of 31, which matches the fields equals
        // compares.
        result = 31 * result + onClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoveOrUnlinkGuestItem(title=$title, onClick=$onClick)"
    }
}
