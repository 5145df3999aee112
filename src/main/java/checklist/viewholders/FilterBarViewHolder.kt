/*
 * Renders a filter bar row and a status counter for a flexible adapter list, both driven by
 * LiveData observed against the item view's context when that context is a LifecycleOwner. Each
 * bind first detaches the observers from the previous bind, then registers new ones. The filter
 * observer rebuilds the bar's items from the string list, and the status observer rewrites the
 * counter text. The counter's accessibility description is built once per bind from whatever text
 * the counter holds at that moment.
 */
package checklist.viewholders

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import taskfilter.TaskStatusFilter
import res.ExpenseConstants
import res.ExpenseViewIds
import res.StringIds

class FilterBarViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(view, adapter) {

    private val filterBar: GPFilterBarView? = view.findViewById(ExpenseViewIds.filterBar)
    private val clickArea: View? = view.findViewById(ExpenseViewIds.filterClickArea)
    private val counterText: TextView? = view.findViewById<TextView>(
        ExpenseViewIds.filterCounter
    )
    /**
     * The source and observer fields are kept as pairs so that the next bind can remove exactly
     * the observer it registered on that source, because a recycled holder would otherwise keep
     * updating from old data.
     */
    private var filterListSource: LiveData<List<String>>? = null
    private var filterListObserver: Observer<List<String>>? = null
    private var statusSource: LiveData<TaskStatusFilter>? = null
    private var statusObserver: Observer<TaskStatusFilter>? = null

    fun bind(
        filterList: LiveData<List<String>>,
        selectedFilter: LiveData<String?>,
        onFilterSelected: ((item: GPFilterBarItem) -> Unit)?,
        selectedTaskStatusFilter: LiveData<TaskStatusFilter>,
        onClickArea: (() -> Unit)?,
    ) {
        // Removal runs before the new sources are stored, since it needs the previous source to
        // unregister from.
        filterListObserver?.let { filterListSource?.removeObserver(it) }
        filterListObserver = null
        statusObserver?.let { statusSource?.removeObserver(it) }
        statusObserver = null
        filterListSource = filterList
        statusSource = selectedTaskStatusFilter

        // If the bar is missing or the context is not a LifecycleOwner, no filter observer is
        // registered and filterListObserver stays null.
        filterBar?.let { bar ->
            itemView.context?.let { context ->
                (context as? LifecycleOwner)?.let { lifecycleOwner ->
                    filterListObserver = Observer<List<String>> { list ->
                        // The "all" entry goes first and is selected when no filter is chosen
                        val updatedList =
                            list
                                .toMutableList()
                                .apply {
                                    // For example, ["A","B"] becomes items 0 (filterAll text), 1
                                    // "A" and 2 "B". With no selected value only index 0 is
                                    // selected, and with "A" selected only index 1 is.
                                    // selectedFilter is read here and not observed, so it counts
                                    // only when the list emits.
                                    add(
                                        index = 0,
                                        element = context.getString(StringIds.filterAll)
                                    )
                                }.mapIndexed { index, vendor ->
                                    GPFilterBarItem(
                                        index,
                                        vendor,
                                        selectedFilter.value?.let { vendor == it }
                                            ?: (index == 0)
                                    )
                                }
                        // The listener and the accessibility prefix are set again on every
                        // emission, after the items are replaced.
                        bar.replace(updatedList)
                        bar.onItemSelected = { item ->
                            onFilterSelected?.invoke(item)
                        }
                        val prefix = bar.resources.getString(StringIds.filterPrefix)
                        bar.itemAccessibilityPrefix = prefix
                    }.also { filterList.observe(lifecycleOwner, it) }
                }
            }
        }
        clickArea?.setSafeOnClickListener { onClickArea?.invoke() }

        itemView.context?.let { context ->
            (context as? LifecycleOwner)?.let { lifecycleOwner ->
                statusObserver = Observer<TaskStatusFilter> {
                    // DONE maps to filterDone and ALL to filterAll. Any other value shows
                    // filterPending.
                    counterText?.text = context.getString(
                        when (it) {
                            TaskStatusFilter.DONE -> StringIds.filterDone
                            TaskStatusFilter.ALL -> StringIds.filterAll
                            else -> StringIds.filterPending
                        }
                    )
                }.also { selectedTaskStatusFilter.observe(lifecycleOwner, it) }
            }
        }

        // Status updates arriving later change the counter text but do not rebuild this
        // description, which keeps the text from the time of this bind.
        counterText?.let {
            val chooserSubtag =
                it.resources.getString(StringIds.filterPrefix)
            val subtag =
                it.resources.getString(StringIds.filterSubtag)
            val filterTitle =
                it.resources.getString(StringIds.filterTitle)
            it.contentDescription = "$chooserSubtag $subtag. ${counterText.text} $filterTitle"
            it.changeAccessibilityInfo(counterText.resources.getString(StringIds.filterAction))
        }
    }

    companion object {
        val VIEW_TYPE: Int = ExpenseConstants.filterBar
    }
}
