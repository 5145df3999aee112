/*
 * Base RecyclerView adapter that inflates each view type as a data-binding layout and fills it
 * from a map of binding variable ids to values supplied by subclasses. Items live in a
 * ListUpdateQueue; bindLifecycle observes it and drains each emitted queue of ListUpdate changes
 * into adapter notifications. The lifecycle owner stored there is handed to every holder at bind
 * time, so the owner reaches holders only for binds after bindLifecycle.
 */
package ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.listupdate.ListUpdate
import app.listupdate.ListUpdateQueue

abstract class BindingAdapter<VH : BindingAdapter.BindingViewHolder>(
    private val items: ListUpdateQueue<*>
) : RecyclerView.Adapter<VH>() {

    /**
     * Created once from the first parent's context and reused for every later view type.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Null until bindLifecycle runs; while null, holders are bound without an owner.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    abstract fun getBindings(position: Int): Map<Int, Any?>
    /**
     * The returned value is used directly as the layout resource id to inflate.
     */
    abstract fun resolveViewType(position: Int): Int
    /**
     * The cast is unchecked, so it only holds when VH is BindingViewHolder itself; subclasses with
     * their own holder type override this.
     */
    open fun createViewHolder(viewDataBinding: ViewDataBinding) = BindingViewHolder(
        viewDataBinding
    ) as VH

    fun getItems() = items

    /**
     * Clears the stored owner through unbindLifecycle before registering the new observer, then
     * returns this for chaining.
     */
    open fun bindLifecycle(lifecycleOwner: LifecycleOwner): BindingAdapter<VH> {
        unbindLifecycle(lifecycleOwner)
        items.observe(lifecycleOwner) { l ->
            var queue = l
            // A null emission does nothing; otherwise changes are taken off in order until the
            // queue is empty.
            while (queue != null && queue.isNotEmpty()) {
                // remove() consumes each change, so a change is applied once even if the same
                // queue is seen again.
                when (val change: ListUpdate = queue.remove()) {
                    is ListUpdate.Removed -> this.notifyItemRangeInserted(change.positionStart, change.itemCount)
                    is ListUpdate.Moved -> this.notifyItemRangeRemoved(change.positionStart, change.itemCount)
                    is ListUpdate.Inserted -> this.notifyItemRangeChanged(change.positionStart, change.itemCount)
                    // Reset redraws every visible row.
                    ListUpdate.Reset -> this.notifyDataSetChanged()
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        this.lifecycleOwner = lifecycleOwner
        return this
    }

    /**
     * Clears the stored owner whatever owner is passed.
     */
    fun unbindLifecycle(lifecycleOwner: LifecycleOwner) {
        items.stopObserving(lifecycleOwner)
        this.lifecycleOwner = null
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = resolveViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (!(this::layoutInflater.isInitialized)) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false)
        return createViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bindings = getBindings(position)
        // An empty map skips binding, so a recycled holder keeps its previous values.
        if (bindings.isNotEmpty()) {
            holder.bindData(bindings, lifecycleOwner)
        }
    }

    open class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Executing pending bindings at the end applies the new values now rather than on the next
         * frame.
         */
        open fun bindData(bindings: Map<Int, Any?>, lifecycleOwner: LifecycleOwner?) {
            bindings.forEach { (bindingVariableId, value) ->
                binding.setVariable(bindingVariableId, value)
            }
            // A binding that already has an owner keeps it when none is passed.
            lifecycleOwner?.also {
                binding.setLifecycleOwner(it)
            }
            binding.executePendingBindings()
        }
    }
}
