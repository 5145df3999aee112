/*
 * Binds a list of DropDownItem entries to RecyclerView rows, one row per item. onCreateViewHolder
 * inflates each row's binding and builds a GPDropDownItemViewHolder. onBindViewHolder gives that
 * holder its item, whether it is the final row, and a callback that forwards taps to the
 * constructor's onItemClick. The holder sets the row's title text and alignment, its icon, its
 * divider and its check mark. The selection is fixed when the adapter is built: only rows whose id
 * equals selectedItemId show the check.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.databinding.GpDropDownPickerItemBinding
import com.bravatec.android.lib.design_system.extension.getResourceFromDrawable
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.setTintColor
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

internal class GPDropDownAdapter(
    private val selectedItemId: String? = null,
    private val items: List<DropDownItem>,
    private val itemTextAlignCenter: Boolean,
    private val onItemClick: (item: DropDownItem) -> Unit
) : RecyclerView.Adapter<
        RecyclerView.ViewHolder
> () {
    // Created from the first parent's context in onCreateViewHolder and reused for every later
    // row.
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates GPDropDownItemViewHolder, so this check always passes.
        if (holder is GPDropDownItemViewHolder) {
            // Only the row at lastIndex is marked as last. With 3 items, only position 2 is the
            // last row.
            holder.bind(items[position], items.lastIndex == position) { item ->
                onItemClick.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return GpDropDownPickerItemBinding.inflate(
            layoutInflater, parent, false
        ).let {
            GPDropDownItemViewHolder(it)
        }
    }


    inner class GPDropDownItemViewHolder(
        private val viewBinding: GpDropDownPickerItemBinding
    ) : RecyclerView.ViewHolder(
        viewBinding.root
    ) {

        /**
         * The previous image is cleared first because holders are recycled. The first non-null
         * source wins, in this order: URL, resource id, resource name, bitmap. With no source, or
         * no Icon at all, the view is hidden.
         */
        private fun ImageView.bind(icon: DropDownItem.Icon?) {
            if (icon != null) {
                setImageDrawable(null)
                visible()

                // iconTint is a color resource id, which is resolved to a color int here. Icon
                // defaults it to a grey resource, so icons are tinted unless the caller passes
                // null.
                icon.iconTint?.let { tint ->
                    setTintColor(ContextCompat.getColor(context, tint))
                }

                when {
                    icon.iconUrl != null -> loadUrl(icon.iconUrl)
                    icon.iconResId != null -> setImageResource(icon.iconResId)
                    icon.iconResName != null -> setImageResource(
                        icon.iconResName.getResourceFromDrawable(
                            context
                        )
                    )

                    icon.iconBitmap != null -> setImageBitmap(icon.iconBitmap)
                    else -> gone()
                }
            } else {
                gone()
            }
        }

        private fun GpDropDownPickerItemBinding.bindItem(
            item: DropDownItem,
            isLastItem: Boolean,
            onItemClick: (item: DropDownItem) -> Unit
        ): View {
            title.apply {
                text = item.name
                gravity = if (itemTextAlignCenter) {
                    Gravity.CENTER
                } else {
                    // Without centering, the text starts at the leading edge and stays vertically
                    // centered in the row.
                    Gravity.START or Gravity.CENTER_VERTICAL
                }
            }
            icon.bind(item.icon)
            // Every row except the last shows its divider line.
            line.visibleOrInvisible(!isLastItem)

            // Item ids are non-null, so a null selectedItemId checks no row. If several items
            // share the selected id, each of them shows the check.
            check.visibleOrGone(item.id == selectedItemId)

            return root.also {
                // The listener is set again on every bind, so a recycled row reports its current
                // item rather than the one it showed before.
                it.setSafeOnClickListener {
                    onItemClick.invoke(item)
                }
            }
        }

        fun bind(item: DropDownItem,
                 isLastItem: Boolean,
                 onItemClick: (item: DropDownItem) -> Unit) {
            viewBinding.bindItem(item, isLastItem, onItemClick)
        }
    }

}
