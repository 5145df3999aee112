/*
 * Shows filter groups as an expandable, multi-type RecyclerView list. Each group type and each
 * child kind maps to a numeric view type, and the create and bind methods turn that number into a
 * matching holder. Group types 3–7 and child types 8–13 do not overlap, which lets isGroup and
 * isChild route every row. Expand and collapse events are written into each group's `expanded`
 * LiveData, and group clicks read that value back to decide whether to scroll first. One city
 * search field, its TextWatcher and the last seen text are adapter fields, so they outlive holder
 * rebinding; typing in the field changes item visibility and redraws the whole list.
 */
package filters.expanded.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CalendarViewBinding
import app.databinding.CardItemBinding
import app.databinding.CheckBoxItemBinding
import app.databinding.SearchFieldBinding
import app.databinding.ViewHeaderBinding
import app.resources.attrs.BR
import app.resources.attrs.ColorIds
import app.resources.attrs.DimenIds
import app.resources.attrs.LayoutIds
import app.resources.attrs.StyleIds
import com.jay.widget.StickyHeaders
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import filters.FiltersViewModel
import filters.expanded.model.FilterExpandedGroup
import filters.expanded.model.FilterExpandedItem
import filters2.FilterCity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

/**
 * A null item list becomes an empty ArrayList, so the base adapter always receives a list.
 */
class FilterExpandedAdapter(
    items: List<FilterExpandedGroup>?,
    val viewModel: FiltersViewModel,
    val lifecycleOwner: LifecycleOwner
) : MultiTypeExpandableRecyclerViewAdapter<FilterExpandedAdapter.GroupViewHolder, FilterExpandedAdapter.BaseViewHolder>(
    items ?: ArrayList(),
), StickyHeaders {

    companion object {
        /**
         * Used for Kind.NONE children. No branch of onCreateChildViewHolder matches 8, so these
         * rows get the plain item_acl_filter_no_results layout and a holder that is never bound.
         */
        const val DEFAULT_VIEW_TYPE = 8
    }

    /**
     * Assigned only in onCreateGroupViewHolder and read by child view types 9–12. A group holder
     * must therefore be created before any of those child holders, or reading this field throws.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Set on attach; holders use it to scroll, to find holders by position and to post list
     * refreshes.
     */
    private lateinit var recyclerView: RecyclerView

    init {
        // Installed in init so that every expand and collapse, from the first one on, is mirrored
        // into the group's `expanded` value.
        setupSelectionListener()
        // Ids come from getItemId, so the same group or child index keeps the same id across
        // rebinds.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Starting a drag takes focus away from the shared city search field, if
                        // one has been bound.
                        cityInput?.clearFocus()
                    }
                }
            }
        })
    }

    override fun getChildViewType(position: Int, group: ExpandableGroup<*>, childIndex: Int):
            Int {
        // childIndex is treated as an index into the visible items only, not into group.items.
        val filterExpandedItemList = getVisibleItems(group as FilterExpandedGroup)
        return when (filterExpandedItemList[childIndex].kind) {
            FilterExpandedItem.Kind.NONE -> DEFAULT_VIEW_TYPE
            FilterExpandedItem.Kind.CHECK_BOX -> 9
            FilterExpandedItem.Kind.CALENDAR -> 10
            FilterExpandedItem.Kind.LOCATION_SEARCH_BOX -> 11
            FilterExpandedItem.Kind.URL -> 12
            FilterExpandedItem.Kind.NO_RESULTS -> 13
        }
    }

    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>): Int {
        // DEFAULT, LOCATION and CALENDAR share type 5 and so the same collapsible holder. NONE
        // gives 3, which onCreateGroupViewHolder handles only in its fallback branch.
        return when ((group as FilterExpandedGroup).type) {
            FilterExpandedGroup.Type.NONE -> 3
            FilterExpandedGroup.Type.HEADER -> 4
            FilterExpandedGroup.Type.DEFAULT,
            FilterExpandedGroup.Type.LOCATION,
            FilterExpandedGroup.Type.CALENDAR -> 5
            FilterExpandedGroup.Type.CITIES -> 6
            FilterExpandedGroup.Type.BROWSER -> 7
        }
    }

    override fun isGroup(viewType: Int): Boolean {
        // Must accept every value getGroupViewType returns, because the base adapter uses it to
        // decide whether a row is created and bound as a group.
        return when (viewType) {
            3 -> true
            4 -> true
            5 -> true
            6 -> true
            7 -> true
            else -> false
        }
    }

    override fun isChild(viewType: Int): Boolean {
        // Must accept every value getChildViewType returns, from DEFAULT_VIEW_TYPE (8) up to 13.
        return when (viewType) {
            DEFAULT_VIEW_TYPE -> true
            9 -> true
            10 -> true
            11 -> true
            12 -> true
            13 -> true
            else -> false
        }
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        position: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        if (group is FilterExpandedGroup) {
            var filterExpandedItemList = getVisibleItems(group)
            // Fall back to all items when none is visible
            if (filterExpandedItemList.isEmpty()) {
                filterExpandedItemList = group.items
            }
            // An empty group, with no visible items and no items at all, binds nothing. An index
            // past the end of the chosen list is skipped in the same way.
            if (filterExpandedItemList.isNotEmpty()) {
                if (childIndex < filterExpandedItemList.size) {
                    val filterExpandedItem = filterExpandedItemList[childIndex]
                    var isLast = false
                    // isLast marks the final row of the chosen list; with 3 items, childIndex 2
                    // gives true.
                    if (filterExpandedItemList.size - 1 == childIndex) {
                        isLast = true
                    }
                    // The calendar holder gets the whole group because it shows every selected
                    // date at once. NoResultsViewHolder matches no branch and is left unbound.
                    when (holder) {
                        is ItemViewHolder -> {
                            holder.bind(filterExpandedItem, isLast)
                        }
                        is CalendarViewHolder -> {
                            holder.bind(group, isLast)
                        }
                        is LocationViewHolder -> {
                            holder.bind(filterExpandedItem, isLast)
                        }
                        is CitiesViewHolder -> {
                            holder.bind(filterExpandedItem, isLast)
                        }
                    }
                }
            }
        }
    }

    fun getVisibleItems(group: FilterExpandedGroup): List<FilterExpandedItem> {
        // Builds a new filtered list on every call, so it reflects the current `visible` flags.
        return group.items.filter { it.visible }
    }

    override fun onBindGroupViewHolder(holder: GroupViewHolder, position: Int, group: ExpandableGroup<*>) {
        // The cast assumes every group in this adapter is a FilterExpandedGroup.
        holder.bind(group as FilterExpandedGroup)
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Data-bound child types inflate the row binding into the parent. A separate binding is
        // inflated from the same inflater and handed to the holder along with it.
        when (viewType) {
            9 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_filter,
                    parent,
                    false
                )
                val innerView = CheckBoxItemBinding.inflate(layoutInflater)
                return ItemViewHolder(
                    view,
                    innerView
                )
            }
            10 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_calendar_filter,
                    parent,
                    false
                )
                val innerView = CalendarViewBinding.inflate(layoutInflater)
                return CalendarViewHolder(
                    view,
                    innerView
                )
            }
            11 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_location_search_filter,
                    parent,
                    false
                )
                return LocationViewHolder(
                    view
                )
            }
            12 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_header_url,
                    parent,
                    false
                )
                val innerView = ViewHeaderBinding.inflate(layoutInflater)
                return CitiesViewHolder(
                    view,
                    innerView
                )
            }
            // Type 13 and any other unmatched type use plain inflation with no data binding, so
            // their rows show only static layout content.
            13 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_no_results, parent, false)
                return NoResultsViewHolder(
                    view
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_acl_filter_no_results, parent, false)
                return NoResultsViewHolder(view)
            }
        }
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {

        // Cached from the first parent's context and reused for every later inflation.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            4 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_collapsible_url_filter,
                    parent,
                    false
                )
                return UrlViewHolder(view)
            }
            5 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_collapsible_filter_default,
                    parent,
                    false
                )
                val innerView = CardItemBinding.inflate(layoutInflater)
                CollapsibleViewHolder(view, innerView)
            }
            6 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_collapsible_filter_cities,
                    parent,
                    false
                )
                val innerView = CardItemBinding.inflate(layoutInflater)
                LocationSearchViewHolder(view, innerView)
            }
            7 -> {
                val view: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.item_collapsible_filter_browse_all,
                    parent,
                    false
                )
                ShowAllViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(LayoutIds.item_default_filter, parent, false)
                DefaultViewHolder(view)
            }
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        // A row is sticky when the position type that getUnflattenedPosition reports for its flat
        // position equals 2.
        return 2 == getUnflattenedPosition(position).type
    }

    override fun getItemId(position: Int): Long {
        // Uses the packed group and child position as the stable id.
        return getUnflattenedPosition(position).packedPosition
    }

    /**
     * postValue sets the LiveData value later on the main thread. Code that reads `expanded.value`
     * right after a toggle can still see the old state.
     */
    fun setupSelectionListener() {
        setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
            override fun onGroupCollapsed(group: ExpandableGroup<*>) {
                val expandedGroup = group as FilterExpandedGroup
                expandedGroup.expanded.postValue(false)
            }

            override fun onGroupExpanded(group: ExpandableGroup<*>) {
                val expandedGroup = group as FilterExpandedGroup
                expandedGroup.expanded.postValue(true)
            }
        })
    }

    open inner class GroupViewHolder(val containerView: View) : com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder(containerView) {

        open fun bind(group: FilterExpandedGroup) {
            // Replaces the holder's click handling. The click is sent to whichever holder
            // currently sits at the group's flat position, and that holder's own onClick toggles
            // the group.
            itemView.setOnClickListener {
                val indexOfGroup = getFlatPosition(group)
                // When the group is expanded, the list first scrolls to the header row. The click
                // follows 50 ms later so that the header has been laid out and can be found by
                // position.
                if (group.expanded.value == true) {
                    recyclerView.scrollToPosition(indexOfGroup)
                    Handler(Looper.getMainLooper()).postDelayed({
                        performItemClick(it, indexOfGroup)
                    }, 50)
                } else {
                    performItemClick(it, indexOfGroup)
                }
            }
        }

        private fun performItemClick(
            it: View,
            indexOfGroup: Int
        ) {
            // findViewHolderForAdapterPosition returns null when no holder is laid out at that
            // position; the click is then dropped.
            val recyclerChild =
                recyclerView.findViewHolderForAdapterPosition(indexOfGroup)
            if (recyclerChild is com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder) {
                recyclerChild.onClick(it)
            }
        }
    }

    /**
     * Common base for every child holder, so onBindChildViewHolder can dispatch on its concrete
     * subtype.
     */
    open class BaseViewHolder(val containerView: View) : ChildViewHolder(containerView)

    /**
     * Has no layout bindings; it keeps only the expand and collapse click routing from
     * GroupViewHolder.
     */
    inner class DefaultViewHolder(itemView: View) :
        GroupViewHolder(itemView)

    inner class UrlViewHolder(
        val binding: ViewDataBinding
    ) : GroupViewHolder(binding.root) {
        /**
         * super.bind runs first, so the click routing is installed before the view model is bound.
         */
        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(BR.viewModel, viewModel)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)
        }
    }

    inner class ItemViewHolder(private val binding: ViewDataBinding, viewBinding: CheckBoxItemBinding) :
        BaseViewHolder(binding.root) {

        private val viewBinding: CheckBoxItemBinding = viewBinding

        fun bind(item: FilterExpandedItem, isLast: Boolean) {
            binding.setVariable(BR.item, item)
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.isLast, isLast)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            val tv = viewBinding.label
            val innerTv = binding.root.context
            if (item.selected == true) {
                // The text style follows the item's selected flag; a null `selected` counts as not
                // selected.
                TextViewCompat.setTextAppearance(tv, StyleIds.filterTextSelected)
            } else {
                TextViewCompat.setTextAppearance(tv, StyleIds.filterText)
            }
            // Size and colour are set after the text appearance, so they override whatever the two
            // styles define. Only the styles' other attributes tell selected rows from unselected
            // ones.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            tv.setTextColor(innerTv.color(ColorIds.filterItemText))
        }
    }

    inner class CitiesViewHolder(
        private val binding: ViewDataBinding,
        viewBinding: ViewHeaderBinding
    ) : BaseViewHolder(binding.root) {

        private val viewBinding: ViewHeaderBinding = viewBinding

        fun bind(item: FilterExpandedItem, isLast: Boolean) {

            // isNoResults is true when the item's group has type LOCATION. It feeds BR.isLocation
            // and the divider margin below.
            val isNoResults = item.group.type == FilterExpandedGroup.Type.LOCATION
            binding.setVariable(BR.item, item)
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.isLast, isLast)
            binding.setVariable(BR.isLocation, isNoResults)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            // The string template turns a null title into the text "null".
            var primaryText = "${item.title}"

            if (item.value != null) {
                // A non-null value is cast to FilterCity and its result type is appended after a
                // space. For example, title "Paris" and result type "City" give "Paris City".
                primaryText += " ${(item.value as FilterCity).getResultType()}"
            }

            val spannableText = SpannableString(primaryText)

            applyCitySpans(spannableText, item.title)

            viewBinding.titleView.text = spannableText

            val params = viewBinding.divider.layoutParams as ViewGroup.MarginLayoutParams
            // Only rows of a LOCATION group that are not last get a zero top margin; all other
            // rows use the cityDividerMargin dimension.
            params.topMargin = if (isNoResults && !isLast) {
                0
            } else {
                viewBinding.divider.context.resources.getDimension(DimenIds.cityDividerMargin)
                    .toInt()
            }
            viewBinding.divider.layoutParams = params
        }

        /**
         * Splits the text at the title's length. For "Paris City", characters 0–5 get the primary
         * colour at size 1.0, characters 5–10 get the secondary colour at 0.8 size, and the space
         * at 5–6 is stretched four times wide. A null title counts as length 0, so the whole text
         * takes the secondary styling.
         */
        fun applyCitySpans(spannableText: SpannableString, primaryText: String?) {
            //Primary Text Spans
            val primaryColorSpan =
                ForegroundColorSpan(itemView.context.color(ColorIds.cityPrimaryText))
            spannableText.setSpan(
                primaryColorSpan,
                0,
                primaryText?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val primarySizeSpan = RelativeSizeSpan(1.0f)
            spannableText.setSpan(
                primarySizeSpan,
                0,
                primaryText?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //Result Text Spans
            val secondaryColorSpan = ForegroundColorSpan(
                itemView.context.color(ColorIds.citySecondaryText)
            )
            spannableText.setSpan(
                secondaryColorSpan,
                primaryText?.length ?: 0,
                spannableText.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val secondarySizeSpan = RelativeSizeSpan(0.8f)
            spannableText.setSpan(
                secondarySizeSpan,
                primaryText?.length ?: 0,
                spannableText.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //Spaces between main text and result type
            val spaceSpan = ScaleXSpan(4.0f)
            spannableText.setSpan(
                spaceSpan,
                primaryText?.length ?: 0,
                getPrimaryEnd(spannableText, primaryText),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        fun getPrimaryEnd(
            spannableText: SpannableString,
            primaryText: String?
        ) =
            if (primaryText != null && spannableText.length >= primaryText.length + 1) {
                // When the text is longer than the title, the separating space ends one character
                // past the title; for "Paris City" that is 6.
                primaryText.length + 1
            } else {
                // Otherwise the end is the full text length. For "Paris" alone, 5 is not at least
                // 6, so the end is 5.
                spannableText.toString().length
            }
    }

    inner class LocationViewHolder(private val binding: ViewDataBinding) :
        BaseViewHolder(binding.root) {
        fun bind(item: FilterExpandedItem, isLast: Boolean) {
            binding.setVariable(BR.item, item)
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.isLast, isLast)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)
        }
    }

    inner class CalendarViewHolder(
        private val binding: ViewDataBinding,
        viewBinding: CalendarViewBinding
    ) : BaseViewHolder(binding.root) {

        private val viewBinding: CalendarViewBinding = viewBinding

        /**
         * Builds the compact key stored in each date item's `key`; the date listener looks items
         * up by this key.
         */
        private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        fun bind(group: FilterExpandedGroup, isLast: Boolean) {
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.isLast, isLast)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            // Sets today as the minimum date, so earlier days fall outside the calendar's
            // selectable range.
            viewBinding.calendarView.state()
                .edit()
                .setMinimumDate(CalendarDay.today())
                .commit()

            // Marks every selected item again on each bind. Items whose value is not a Date are
            // skipped by the safe cast.
            val selectedDates = group.items.filter { it.selected == true }
            for (item in selectedDates) {
                val cal = Calendar.getInstance()
                val date = item.value as? Date
                if (date != null) {
                    cal.time = date
                    // Calendar.MONTH is zero-based. This +1 and the -1 in the listener convert
                    // between it and the month CalendarDay uses.
                    viewBinding.calendarView.setDateSelected(
                        CalendarDay.from(
                            cal[Calendar.YEAR],
                            cal[Calendar.MONTH] + 1,
                            cal[Calendar.DAY_OF_MONTH]
                        ), true
                    )
                }
            }
            viewBinding.calendarView.setOnDateChangedListener { materialCalendarView, date, selected ->
                val day = date.day
                val month = date.month - 1
                val year = date.year
                val newDate = GregorianCalendar(year, month, day)

                // singleOrNull returns null when no item has the key and also when two or more
                // items share it; in both cases a new item is added.
                val existingDate = group.items.singleOrNull {
                    it.key == dateFormat.format(newDate.time)
                }

                if (existingDate != null){
                    // A date that already has an item only changes that item's selected flag, and
                    // no refresh is called.
                    existingDate.selected = selected
                } else {
                    // An unknown date is appended with a key from dateFormat and a localized title
                    // from DateFormat.getDateInstance. group.refresh() is called only on this
                    // branch.
                    group.items.add(
                        FilterExpandedItem(
                            group,
                            DateFormat.getDateInstance().format(newDate.time),
                            dateFormat.format(newDate.time),
                            FilterExpandedItem.Type.DATE,
                            FilterExpandedItem.Kind.NONE,
                            newDate.time,
                            true,
                            FilterExpandedItem.Visibility.INVISIBLE
                        )
                    )
                    group.refresh()
                }
            }
        }
    }

    inner class ShowAllViewHolder(private val binding: ViewDataBinding) :
        GroupViewHolder(binding.root) {

        /**
         * super.bind installs the expand and collapse click routing, but the listener below
         * replaces it, so tapping this header only calls setCalendarSelected.
         */
        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.item, group)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            itemView.setOnClickListener {
                viewModel.setCalendarSelected()
            }
        }
    }

    open inner class CollapsibleViewHolder(
        private val binding: ViewDataBinding,
        viewBinding: CardItemBinding
    ) : GroupViewHolder(binding.root) {

        private val viewBinding: CardItemBinding = viewBinding

        /**
         * bind passes true, which gives duration 0 and snaps the arrow to its state; expand and
         * collapse pass false, which gives a 300 ms turn. Expanded means rotation 0 and collapsed
         * means 180.
         */
        fun expandArrow(animate: Boolean) {
            ObjectAnimator.ofFloat(viewBinding.indicator, View.ROTATION, 180f, 0f).apply {
                duration = if (animate) 0 else 300
                start()
            }
        }

        fun collapseArrow(animate: Boolean) {
            ObjectAnimator.ofFloat(viewBinding.indicator, View.ROTATION, 0f, 180f).apply {
                duration = if (animate) 0 else 300
                start()
            }
        }

        /**
         * Called by the base holder when its group expands. The keyboard is hidden so that an open
         * search keyboard does not stay up across the toggle.
         */
        override fun expand() {
            super.expand()
            itemView.context.hideKeyboard()
            expandArrow(false)
        }

        override fun collapse() {
            super.collapse()
            itemView.context.hideKeyboard()
            collapseArrow(false)
        }

        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(BR.item, group)
            binding.executePendingBindings()
            binding.setLifecycleOwner(lifecycleOwner)

            if (group.expanded.value == true) {
                expandArrow(true)
            } else {
                collapseArrow(true)
            }

            // The card is shown or removed according to group.visible; nothing happens when the
            // binding has no cardView.
            viewBinding.cardView?.visibleOrGone(group.visible)
        }
    }

    /**
     * Holds the field text from just before each edit. It stays uninitialized until the first
     * edit, and LocationSearchViewHolder.bind uses that to decide whether to prefill the field.
     */
    private lateinit var lastCitiesText: String
    /**
     * Created once, so it captures the group from the first bind only; later binds reattach this
     * same watcher.
     */
    private lateinit var cityInputChanged: TextWatcher
    /**
     * Keeps the first search field that was bound. The drag listener and the tap handler both use
     * this field, not the view of the holder currently being bound.
     */
    private var cityInput: EditText? = null

    inner class LocationSearchViewHolder(binding: ViewDataBinding, viewBinding: CardItemBinding) :
        CollapsibleViewHolder(binding, viewBinding) {

        val locationBinding: ViewDataBinding = binding
        val locationViewBinding: CardItemBinding = viewBinding

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)

            // Binds the holder's own row view to reach its search input.
            var cardViewBinding = SearchFieldBinding.bind(itemView)
            locationBinding.setVariable(BR.viewModel, viewModel)

            if (cityInput == null) {
                cityInput = cardViewBinding.searchInput
            }

            if (!this@FilterExpandedAdapter::cityInputChanged.isInitialized) {
                cityInputChanged = object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        lastCitiesText = p0.toString()
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun afterTextChanged(p0: Editable?) {

                        if (p0 != null) {
                            // Skips the update when the text did not change, for example when
                            // setText writes the same content again.
                            if (p0.toString() != lastCitiesText) {

                                // Items marked VISIBLE_WHEN_EMPTY or ALWAYS_VISIBLE keep their
                                // visibility. Every other item becomes VISIBLE when its title
                                // contains the query, ignoring case, and INVISIBLE otherwise. For
                                // example, "par" shows "Paris" and hides "Lyon"; an empty query
                                // matches every title.
                                val cities = group.items
                                    .filter {
                                        it.visibility != FilterExpandedItem.Visibility.VISIBLE_WHEN_EMPTY &&
                                                it.visibility != FilterExpandedItem.Visibility.ALWAYS_VISIBLE
                                    }

                                for (item in cities) {
                                    item.visibility =
                                        if (item.title?.contains(p0.toString(), true) == true) {
                                            FilterExpandedItem.Visibility.VISIBLE
                                        } else {
                                            FilterExpandedItem.Visibility.INVISIBLE
                                        }
                                }

                                // Posted so that the full refresh runs after the text callback has
                                // returned, not during it.
                                recyclerView.post {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
            // Removing the watcher before adding it keeps the same watcher from being attached
            // twice when a holder is rebound.
            cardViewBinding.searchInput.removeTextChangedListener(cityInputChanged)
            cardViewBinding.searchInput.addTextChangedListener(cityInputChanged)

            // The watcher is attached before the prefill, so setText runs through it:
            // lastCitiesText gets set and the city list is filtered. When several selected items
            // are VISIBLE, the last one's title is the one left in the field.
            if (!this@FilterExpandedAdapter::lastCitiesText.isInitialized) {
                for (i in 0 until group.items.size) {
                    val item = group.items[i]
                    if (item.selected == true && item.visibility == FilterExpandedItem.Visibility.VISIBLE) {
                        cardViewBinding.searchInput.setText(item.title)
                    }
                }
            }

            cardViewBinding.searchInput.setOnTouchListener(object : View.OnTouchListener {

                private var startX = 0f

                private var startY = 0f

                // MotionEvent x and y are in pixels, so a tap may move up to 200 pixels on each
                // axis.
                private val MAX_CLICK_DISTANCE = 200

                private fun isTap(
                    startX: Float, endX: Float,
                    startY: Float, endY: Float
                ): Boolean {
                    val diffX = abs(startX - endX)
                    val diffY = abs(startY - endY)
                    // A touch counts as a tap only if neither axis moved more than 200. A move of
                    // 150 on x and 250 on y is not a tap.
                    return !(diffX > MAX_CLICK_DISTANCE || diffY > MAX_CLICK_DISTANCE)
                }

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = event.x
                            startY = event.y
                        }
                        MotionEvent.ACTION_UP -> {

                            //get the end coordinates of the ACTION_UP of the touch event and compare with ACTION_DOWN
                            val endX = event.x
                            val endY = event.y
                            if (isTap(startX, endX, startY, endY)) {
                                // When isGroupExpanded(group) holds, the up event is consumed after scrolling to
                                // the group and opening the keyboard. Otherwise the header row is
                                // clicked and the field still receives the event.
                                return if (isGroupExpanded(group)) {
                                    val indexOfGroup = getFlatPosition(group)
                                    recyclerView.scrollToPosition(indexOfGroup)
                                    val editText = cityInput
                                    if (editText != null) {
                                        editText.context.showKeyboard(editText)
                                    }
                                    true
                                } else {
                                    // Clicking the header root goes through GroupViewHolder's
                                    // click routing. The group is not expanded, so it is toggled
                                    // open at once, with no scroll first.
                                    locationBinding.root.performClick()
                                    false
                                }
                            }
                        }
                        else -> {
                        }
                    }
                    // Returning false lets the EditText handle the event itself, for focus and
                    // cursor placement.
                    return false
                }
            })
        }
    }

    /**
     * Has no bind method, so these rows show only their static layout.
     */
    inner class NoResultsViewHolder(itemView: View) : BaseViewHolder(itemView)
}
