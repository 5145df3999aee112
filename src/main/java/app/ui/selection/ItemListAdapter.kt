/*
 * Shows InputFormItem rows in a RecyclerView. HEADER items appear as clickable title rows, and all
 * other items appear as selectable rows with an optional start icon and a divider. The view type
 * doubles as the layout resource to inflate, so getItemViewType and onCreateViewHolder must agree.
 * Taps go to the headerAction and onItemClick callbacks that the owner sets, and replace swaps the
 * whole list and redraws everything.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.survey.manager.IdResources
import resources.ViewTypes
import com.bravatec.android.lib.android.extensions.visibleOrGone
import inputform.InputFormItem

/**
 * The list is mutated in place by replace, so a mutable list passed in by a caller changes with
 * it.
 */
class ItemListAdapter(private val items: MutableList<InputFormItem> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later row.
     */
    private lateinit var layoutInflater: LayoutInflater

    var onItemClick: ((InputFormItem) -> Unit)? = null

    var headerAction: (() -> Unit)? = null

    override fun getItemCount() = items.size

    /**
     * The returned values are layout resource ids that onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].itemType) {
            MainScreenState.HEADER -> ViewTypes.header
            else -> ViewTypes.item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)
        // Any type other than header gets the selectable item holder.
        return if (viewType == ViewTypes.header) TextItemHolder(view) else ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextItemHolder) {
            holder.bind(items[position])
        } else if (holder is ItemViewHolder) {
            holder.bind(position)
        }
    }

    fun replace(items: List<InputFormItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Rebinds every row; there are no per-item change notifications.
        notifyDataSetChanged()
    }

    inner class TextItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView? = view.findViewById(IdResources.title)

        fun bind(item: InputFormItem) {
            titleView?.apply {
                text = item.name
                setOnClickListener { onTextClicked() }
            }
        }

        private fun onTextClicked() {
            // A null callback means header taps are ignored.
            headerAction?.invoke()
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView? = view.findViewById(IdResources.title)

        private val selectedIcon: ImageView? = view.findViewById(IdResources.selectedIcon)

        private val divider: View? = view.findViewById(IdResources.divider)

        private val startIconView: ImageView? = view.findViewById(IdResources.startIcon)

        /**
         * Takes the position rather than the item so it can tell whether this row is the last one.
         */
        fun bind(position: Int) {
            val item = items[position]
            selectedIcon?.visibleOrGone(item.isSelected)
            titleView?.apply {
                text = item.name
                // The listener captures the item bound now, and a rebind replaces it.
                setOnClickListener { onItemClicked(item) }
            }

            // Hides the divider only on the last row. With 5 items, positions 0–3 show a divider
            // and position 4 does not.
            divider?.visibleOrGone(position < items.size - 1)
            startIconView?.visibleOrGone(item.startIcon != null)
            // startIcon is used as a drawable resource id, and the view stays gone when it is
            // null.
            item.startIcon?.apply {
                startIconView?.setImageResource(this)
            }
        }

        private fun onItemClicked(item: InputFormItem) {
            onItemClick?.invoke(item)
        }
    }
}
