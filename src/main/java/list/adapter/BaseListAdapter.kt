/*
 * Base for list adapters holding an id click callback and optional title; clear and setItems are
 * required, while reset and replaceItems default to no-ops.
 */
package list.adapter

import androidx.recyclerview.widget.RecyclerView
import list.model.ListItem

abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onClickListener: ((Int) -> Unit)? = null
    var title: String? = null

    abstract fun clear()

    open fun reset() = Unit

    abstract fun <T : ListItem> setItems(items: List<T>)

    open fun <T : ListItem> replaceItems(newItemList: List<T>) = Unit
}
