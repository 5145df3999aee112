/*
 * View holder that shows a guest's events in a nested list. Each bind creates a fresh
 * WeltaNixAdapter and attaches it to the list. When a LifecycleOwner context and a LiveData are
 * both present, it observes the LiveData, and every emission replaces the adapter's items with the
 * events plus one trailing blank item. The observer and LiveData from the last bind are kept so
 * the next bind can detach them first, and a flag keeps the item spacing from being added more
 * than once.
 */
package app.eventdetail.holders

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.guestlist.adapter.WeltaNixAdapter
import app.guestlist.res.DimenRes
import app.guestlist.res.LayoutRes
import app.ui.binding.GuestEventsBinding
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix
import kotlin.math.roundToInt

class GuestEventsHolder(
    private val binding: GuestEventsBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(binding.root, adapter) {

    private var observedEvents: LiveData<List<WeltaNix>>? = null
    private var eventsObserver: Observer<List<WeltaNix>>? = null
    private var spacingAdded = false

    fun bind(
        guestEvents: LiveData<List<WeltaNix>>?,
        onPositionClicked: ((Int?) -> Unit)?
    ) {
        with(binding) {
            val contentView = list

            // Observing needs a LifecycleOwner context; otherwise, or with null guestEvents, nothing is
            // observed and the list stays empty.
            val lifecycleOwner = itemView.context as? LifecycleOwner
            // A new adapter is made for each bind, so items from a previous bind never carry over.
            val guestAdapter = WeltaNixAdapter()

            eventsObserver?.let { observedEvents?.removeObserver(it) }
            eventsObserver = null
            observedEvents = null

            if (lifecycleOwner != null && guestEvents != null) {
                val observer = Observer<List<WeltaNix>> { guestList ->
                    // Empty item appended after the events
                    val defaultItem = WeltaNix(
                        id = null,
                        eventName = "",
                        eventDate = "",
                        eventLogo = ""
                    )

                    val listMutable = guestList.toMutableList()
                    // Three events give four rows, and an empty list still gives the single
                    // default row.
                    listMutable.add(defaultItem)

                    guestAdapter.replace(listMutable)
                }
                guestEvents.observe(lifecycleOwner, observer)
                eventsObserver = observer
                observedEvents = guestEvents
            }

            // The adapter reports the tapped event's id, null for the trailing default item, and it
            // is handed on as it is.
            guestAdapter.onItemClickListener = { position ->
                onPositionClicked?.invoke(position)
            }

            contentView.adapter = guestAdapter
            // Spacing is added only on this holder's first bind, since the same list view is
            // reused on every rebind.
            if (!spacingAdded) {
                contentView.addSpaceBetweenItems(
                    space = itemView.context.resources.getDimension(DimenRes.guestEventsSpacing).roundToInt()
                )
                spacingAdded = true
            }
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.guestEventsItem
    }
}
