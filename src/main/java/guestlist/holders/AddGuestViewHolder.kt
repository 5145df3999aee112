package guestlist.holders

import app.ui.binding.GuestItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.R

/**
 * A section's "add guest" row. Where the list is editable in place it also holds a name field
 * whose text is saved as a new guest of the section.
 */
class AddGuestViewHolder(
    private val binding: GuestItemBinding,
    adapter: FlexibleAdapter<*>,
    hasToShowInput: Boolean,
) : FlexibleViewHolder(binding.root, adapter) {

    init {
        binding.inputRow.visibleOrGone(hasToShowInput)
    }

    /** The first row of a section (an empty section's only row) draws no divider above it. */
    fun bind(isFirstItem: Boolean, onClick: (() -> Unit)?) {
        binding.divider.visibleOrGone(!isFirstItem)
        binding.addGuest.setSafeOnClickListener { onClick?.invoke() }
    }

    fun setOnAddGuest(onAdd: () -> Unit) {
        binding.saveGuest.setSafeOnClickListener { onAdd() }
    }

    fun getInputText(): String? = binding.input.text?.toString()

    companion object {
        val layoutRes: Int = R.layout.guest_item
    }
}
