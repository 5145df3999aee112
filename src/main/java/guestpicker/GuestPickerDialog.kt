/*
 * Shows a bottom sheet with a title, a scrolling list of guests by full name and an action button,
 * all built in code from the fields newInstance sets. A tap on a row records that guest and checks
 * only that row. The button passes the recorded guest to the callback from setOnItemSelected.
 */
package guestpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * A sheet that lists guests by name under a title; one is chosen at a time, and the primary
 * action reports it.
 */
class GuestPickerDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(title: String, items: List<Guest>, primaryAction: String) = GuestPickerDialog().apply {
            this.title = title
            this.items = items
            this.primaryAction = primaryAction
        }
    }

    private var title: String = ""
    private var items: List<Guest> = emptyList()
    private var primaryAction: String = ""
    /**
     * Null until a row is tapped, and while it is null the button does nothing.
     */
    private var selected: Guest? = null
    private var onItemSelected: ((Guest) -> Unit)? = null

    fun setOnItemSelected(listener: (Guest) -> Unit) {
        onItemSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val rows = items.map { guest ->
            CheckedTextView(context).apply {
                text = guest.fullName
                setPadding(32, 24, 32, 24)
            }
        }
        rows.forEachIndexed { index, row ->
            row.setOnClickListener {
                selected = items[index]
                // Identity comparison checks the tapped row and unchecks the rest, so tapping row
                // 3 after row 1 leaves only row 3 checked.
                rows.forEach { it.isChecked = it === row }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = title })
            addView(ScrollView(context).apply {
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    rows.forEach { addView(it) }
                })
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(Button(context).apply {
                text = primaryAction
                setOnClickListener { selected?.let { onItemSelected?.invoke(it) } }
            })
        }
    }
}
