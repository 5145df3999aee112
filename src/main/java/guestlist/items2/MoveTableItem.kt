/*
 * A list row for picking a table to move guests to, drawn as a table entry or, when isLastItem is
 * set, as an add-table entry. getLayoutRes and bindView both branch on isLastItem, so the binding
 * created always matches the inflated layout. The binding is kept so that setSelected can update
 * the check mark later, and finalize drops it. The selection lives in the item, not the view, so a
 * rebind shows the same check again. Taps report through onTableSelected: a table row sends its id
 * with the new state, and the add-table entry sends 0 with false.
 */
package guestlist.items2

import android.view.View
import app.ui.binding.AddTableBinding
import app.ui.binding.TableItemBinding
import app.ui.resources.ColorRes
import app.ui.resources.LayoutRes
import app.ui.resources.StringRes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import flexible.items.SectionItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo

class MoveTableItem(
    val table: DorleNiaInfo.Table? = null,
    val hasSeatsAvailable: Boolean = false,
    val onTableSelected: ((idTable: Int?, selected: Boolean) -> Unit)? = null,
    val isLastItem: Boolean = false
) : SectionItem() {

    private var tableBinding: TableItemBinding? = null
    private var addTableBinding: AddTableBinding? = null
    /**
     * Outlives any one view, so a recycled row is restored from this flag in bindTableItem; each
     * tap on a table row flips it.
     */
    private var selected: Boolean = false

    //---------------------------------------------------------------------------------------------
    override fun getLayoutRes() = when (isLastItem) {
        true -> LayoutRes.add_table_item
        false -> LayoutRes.table_item
    }

    //---------------------------------------------------------------------------------------------
    override fun bindView(view: View?, position: Int) {
        view?.run {
            if (isLastItem) {
                bindAddItem(AddTableBinding.bind(view).also { addTableBinding = it })
            } else if (!isLastItem) {
                bindTableItem(TableItemBinding.bind(view).also { tableBinding = it })
            }
        }
    }

    override fun finalize() {
        tableBinding = null
        addTableBinding = null
    }

    //---------------------------------------------------------------------------------------------
    fun setSelected(value: Boolean) {
        selected = value
        // The binding is null before a table row is bound and after finalize, and it is never set
        // for the add-table entry; in those cases only the stored flag changes.
        tableBinding?.check?.visibleOrGone(value)
    }

    //---------------------------------------------------------------------------------------------
    // Private functions
    //---------------------------------------------------------------------------------------------
    private fun bindTableItem(binding: TableItemBinding) = with(binding) {
        val context = root.context
        name.text = table?.name
        check.visibleOrGone(selected)
        seats.text = context.getString(
            StringRes.table_seats_format,
            table?.availableSites,
            table?.size
        )
        seats.setTextColor(
            when (hasSeatsAvailable) {
                true -> context.color(ColorRes.seats_available)
                false -> seats.currentTextColor
            }
        )

        // Toggles the selection and reports the new state
        root.setSafeOnClickListener {
            // If the table, its id or the callback is null, a tap does nothing and the selection
            // is not toggled.
            table?.id?.let { id ->
                onTableSelected?.let { onSelected ->
                    setSelected(!selected)
                    // Reads selected after the toggle, so an unselected row passes true to the
                    // callback.
                    onSelected(id, selected)
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    private fun bindAddItem(binding: AddTableBinding) = with(binding) {
        root.setSafeOnClickListener {
            // Uses 0 as the id, and false as the state, for the add-table entry.
            onTableSelected?.invoke(0, false)
        }
    }
}
