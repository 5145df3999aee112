/*
 * Shows event form settings in a RecyclerView and picks each row's layout from the setting and
 * from whether an event is being created. The layout resource id is also the view type:
 * onCreateViewHolder inflates it and chooses the holder class from it, and onBindViewHolder then
 * dispatches on that class. Both bind paths read streams from callbacks.settingsInformation, so
 * row state follows savingState or loadingState, and clicks push the setting into formSettingFlow.
 * Set callbacks before rows are created, because each holder captures callbacks.composite when it
 * is built.
 */
package eventform.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.settings.EventSettingsState
import binding.CheckableItemBinding
import app.ui.binding.LinkContainerBinding
import app.ui.binding.TwoLabelRowBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import res.LayoutRes

class EventFormSettingsAdapter(
    private val isCreatingEvent: Boolean,
    val items: MutableList<EventFormSetting> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var callbacks: EventSettingsState? = null

    override fun getItemCount(): Int = items.count()

    /**
     * Example: CREATE_LISTS always gets two_label_row and REMOVE_EVENT always gets link_container;
     * any other setting gets guest_item while creating and two_label_row otherwise.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] == EventFormSetting.CREATE_LISTS) LayoutRes.two_label_row else
            if (items[position] == EventFormSetting.REMOVE_EVENT) LayoutRes.link_container else
                if (isCreatingEvent) LayoutRes.guest_item else LayoutRes.two_label_row

    private fun bindToggleHolder(holder: ToggleViewHolder, setting: EventFormSetting) {
        holder.setTitle(holder.itemView.context.getString(setting.title))
        // CREATE_LISTS always shows "yes" because its stream emits a single true. Settings outside
        // the three listed get null, which clears the value label in ToggleViewHolder.setEnabled.
        val connect: Observable<Boolean>? = when (setting) {
            EventFormSetting.CREATE_SEATING_CHART -> callbacks?.settingsInformation?.savingState
            EventFormSetting.TRACK_MEALS -> callbacks?.settingsInformation?.loadingState
            EventFormSetting.CREATE_LISTS -> Observable.just(true)
            else -> null
        }
        holder.setEnabled(connect)
        holder.setOnItemClick {
            callbacks?.settingsInformation?.formSettingFlow?.onNext(setting)
        }
    }

    private fun bindActionHolder(holder: CheckableGuestViewHolder, setting: EventFormSetting) {
        holder.setLabel(holder.itemView.context.getString(setting.title))
        // CREATE_LISTS is absent here because its view type is never guest_item, so it never
        // reaches this holder.
        val connect: BehaviorSubject<Boolean>? = when (setting) {
            EventFormSetting.CREATE_SEATING_CHART -> callbacks?.settingsInformation?.savingState
            EventFormSetting.TRACK_MEALS -> callbacks?.settingsInformation?.loadingState
            else -> null
        }
        holder.onCheckedChange = connect
        holder.onClick = {
            callbacks?.settingsInformation?.formSettingFlow?.onNext(setting)
        }
    }

    /**
     * Replaces the contents of the exposed list in place rather than swapping the reference, then
     * redraws every row.
     */
    fun setItems(items: List<EventFormSetting>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val setting = items[position]
        // ActionViewHolder rows fall through with no binding, because their click is wired when
        // they are created.
        return when (holder) {
            is CheckableGuestViewHolder -> bindActionHolder(holder, setting)
            is ToggleViewHolder -> bindToggleHolder(holder, setting)
            else -> { }
        }
    }

    /**
     * Created from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(viewType, parent, false)
        return if (viewType == LayoutRes.guest_item) {
            CheckableGuestViewHolder(callbacks?.composite, CheckableItemBinding.bind(view))
        } else if (viewType == LayoutRes.link_container) {
            // The remove-event row signals booleanFlow with true instead of sending its setting
            // through formSettingFlow.
            ActionViewHolder(LinkContainerBinding.bind(view)) {
                callbacks?.settingsInformation?.booleanFlow?.onNext(true)
            }
        } else {
            ToggleViewHolder(callbacks?.composite, TwoLabelRowBinding.bind(view))
        }
    }
}
