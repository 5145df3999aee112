/*
 * Shows a searchable guest list in a dialog. newInstance fills the title, guests and hint.
 * onCreateView builds an ArrayAdapter of names and refilters it on each text change, keeping the
 * filtered guests in step with the adapter rows so a tap maps back to its guest.
 */
package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import search.DialogSearchGuestBinding

/**
 * Finds a guest by name: the guests whose full name holds the typed text, ignoring case, listed in
 * the given order; a tap hands the guest to the listener set with [setOnItemSelected].
 */
class SearchGuestDialog : DialogFragment() {
    private var title: String = ""
    private var items: List<Guest> = emptyList()
    private var searchHint: String = ""
    private var onItemSelected: ((Guest) -> Unit)? = null

    fun setOnItemSelected(listener: (Guest) -> Unit) {
        onItemSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When the fragment is shown as a dialog, its Dialog already exists here; if it is
        // embedded instead, dialog is null and no title is set.
        dialog?.setTitle(title)
        val binding = DialogSearchGuestBinding.inflate(inflater, container, false)
        // Mirrors the adapter's rows in the same order. It must be reassigned together with the
        // adapter's contents, or a tap's position would pick the wrong guest.
        var shown = items
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        fun show(query: String) {
            // The query is trimmed, and an empty one matches every guest. For example, " AN "
            // keeps any full name containing "an" in any case.
            shown = items.filter { it.fullName.contains(query.trim(), ignoreCase = true) }
            adapter.clear()
            adapter.addAll(shown.map { it.fullName })
        }
        binding.results.adapter = adapter
        // If no listener was set, the tap does nothing; this code does not dismiss the dialog.
        binding.results.setOnItemClickListener { _, _, position, _ -> onItemSelected?.invoke(shown[position]) }
        binding.searchInput.hint = searchHint
        binding.searchInput.doAfterTextChanged { show(it?.toString().orEmpty()) }
        // Fills the list before any typing, since doAfterTextChanged fires only on later edits.
        show("")
        return binding.root
    }

    companion object {
        fun newInstance(title: String, items: List<Guest>, searchHint: String) = SearchGuestDialog().apply {
            this.title = title
            this.items = items
            this.searchHint = searchHint
        }
    }
}
