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

    /** The layout shown while the group is expanded; 0 keeps the header's own layout. */
    var expansionLayoutId: Int = 0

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
