/*
 * Binds one filter row with its name, a formatted count, a check mark and a background that
 * differs for the last row of its section. A click marks the filter as current, checks the row at
 * once and passes the filter to the shared FiltersPresenter. The row does not change other
 * filters' state itself.
 */
package app.filters

import android.view.View
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.drawable
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import resources.R
import java.util.Locale

class FilterViewHolder(
    private val presenter: FiltersPresenter,
    private val view: View,
) : ChildViewHolder(view) {

    private var nameView: TextView? = null
    private var countView: TextView? = null
    private var checkView: View? = null

    init {
        findViews()
    }

    private fun findViews() {
        nameView = itemView.findViewById(R.id.filter_item_name)
        countView = itemView.findViewById(R.id.filter_item_count)
        checkView = itemView.findViewById(R.id.filter_item_check)
    }

    private fun setName(name: String?) {
        nameView?.text = name
    }

    /**
     * Parses the text back to Int. Positive counts are grouped with the default locale's
     * separator, so 12345 becomes "12,345" in an English locale. Zero, negative values and text
     * that doesn't parse as Int all leave the field empty.
     */
    private fun setCount(countString: String) {
        try {
            val count = countString.toInt()
            if (count > 0) {
                countView?.let {
                    it.text = if (countString.isEmpty()) "" else String.format(
                        Locale.getDefault(),
                        "%,d",
                        count
                    )
                }
            } else {
                countView?.text = ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            countView?.text = ""
        }
    }

    fun bind(filter: FilterGroup.Filter, isLast: Boolean) {
        bindClickListener(filter)
        setName(filter.name)
        setCount(filter.count.toString())
        setCheckedState(filter.current ?: false)
        setBackgroundSelected(isLast)
    }

    private fun bindClickListener(filter: FilterGroup.Filter) {
        // The listener is replaced on each bind, so a recycled row always acts on the filter it
        // was last bound to.
        view.setOnClickListener {
            onFilterClick(
                filter,
                this,
                it
            )
        }
    }

    private fun onFilterClick(
        filter: FilterGroup.Filter,
        holder: FilterViewHolder,
        it: View,
    ) {
        // current is set on the model object so that a later rebind of this row still shows it
        // checked.
        filter.current = true
        holder.setCheckedState(true)
        holder.presenter.onFilterSelected(filter)
    }

    fun setBackgroundSelected(isLast: Boolean) {
        view.background = view.context.drawable(
            if (isLast) {
                R.drawable.bg_filter_item_last
            } else {
                R.drawable.bg_filter_item
            }
        )
    }

    fun setCheckedState(checked: Boolean) {
        checkView?.let {
            it.isSelected = checked
        }
    }
}
