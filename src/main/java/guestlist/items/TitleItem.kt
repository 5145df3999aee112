/*
 * Shows an optional title with an optional click action in a TextActionHolder row.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.TextActionHolder
import app.ui.binding.TextActionBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class TitleItem(
    private val title: String?,
    private val onClick: (() -> Unit)?,
) : AbstractFlexibleItem<TextActionHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: TextActionHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Both values may be null, and they reach the holder unchanged.
        holder.bind(title, onClick)
    }

    /**
     * The view comes from getLayoutRes, so TextActionBinding must fit TextActionHolder.layoutId.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): TextActionHolder = TextActionHolder(
        TextActionBinding.bind(view),
        adapter,
    )

    override fun getLayoutRes(): Int = TextActionHolder.layoutId

    /**
     * The title compares by string content and onClick by instance. Two items with the same text
     * but different lambdas therefore differ.
     */
    override fun equals(other: Any?): Boolean =
        other is TitleItem && title == other.title && onClick == other.onClick

    /**
     * Null fields add 0, so TitleItem(null, null) hashes to 0.
     */
    override fun hashCode(): Int = title.hashCode() + onClick.hashCode()
}
