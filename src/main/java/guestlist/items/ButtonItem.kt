/*
 * Presents a single add-guests row whose holder receives an optional click callback.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.AddGuestsHolder
import app.ui.binding.AddGuestsBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class ButtonItem(
    private val onClick: (() -> Unit)?,
) : AbstractFlexibleItem<AddGuestsHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AddGuestsHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A null onClick is passed through unchanged; the holder handles it.
        holder.bind(onClick)
    }

    /**
     * AddGuestsBinding must fit AddGuestsHolder.layoutId, the layout this view comes from.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): AddGuestsHolder =
        AddGuestsHolder(
            AddGuestsBinding.bind(view),
            adapter,
        )

    override fun getLayoutRes(): Int = AddGuestsHolder.layoutId

    /**
     * Every ButtonItem equals every other, whatever onClick is, so the adapter sees any two as the
     * same row.
     */
    override fun equals(other: Any?): Boolean = other is ButtonItem

    /**
     * The hash is constant per class, which matches an equals that ignores onClick.
     */
    override fun hashCode(): Int = ButtonItem::class.java.hashCode()
}
