/*
 * Holds one row's binding and draws two images: a filled or empty circle for the selection flag,
 * and the item's own icon.
 */
package addtable

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TableItemBinding

import resources.R

class TableViewHolder(private val view: TableItemBinding) :
    RecyclerView.ViewHolder(view.root) {
    private var selected: Boolean = false

    private var iconResId: Int? = null

    fun applySelection(value: Boolean) {
        selected = value
        view.selectionIcon.setImageResource(
            when (value) {
                false -> R.drawable.ic_circle_unselected
                true -> R.drawable.ic_circle_selected
            }
        )
    }

    /**
     * A null value changes nothing, so the view keeps whatever icon it showed before.
     */
    fun applyIcon(@DrawableRes value: Int?) {
        value?.let { resId ->
            this.iconResId = resId
            view.tableIcon.setImageResource(resId)
        }
    }
}
