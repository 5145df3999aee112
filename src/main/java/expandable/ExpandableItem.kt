package expandable

import android.view.View
import android.widget.TextView
import flexible.headers.GroupHeaderItem
import flexible.items.ExpandableHeaderItem
import flexible.items.SectionItem
import guestlist.R

/**
 * An expandable header row that shows its data's title and count above its items.
 */
abstract class ExpandableItem<T : SectionItem>(
    private val data: GroupHeaderItem,
    items: List<T>,
) : ExpandableHeaderItem(items) {

    override fun getLayoutRes(): Int = R.layout.expandable_item

    open fun bind(itemView: View?, position: Int) {
        itemView?.findViewById<TextView>(R.id.title)?.text = data.title
        itemView?.findViewById<TextView>(R.id.count)?.text = data.count.toString()
    }

    override fun bindView(view: View?, position: Int) {
        bind(view, position)
    }

    override fun finalize() {}
}
