/*
 * Shows a progress header whose title text and progress bar follow a LiveData of Header, observed
 * against the item view's context when it is a LifecycleOwner. Each bind unregisters the previous
 * observer before adding a new one. On each bind it also tints the bar's progress layer.
 */
package checklist.viewholders

import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.planner.vendorsearch.boldCounts
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.design_system.views.gpprogressbar.GPProgressBar
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import res.ColorIds
import res.ExpenseConstants
import res.ExpenseViewIds
import res.StringIds
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class ProgressHeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    private val titleView: TextView? = view.findViewById<TextView>(ExpenseViewIds.progressTitle)
    private val progressBar: GPProgressBar? = view.findViewById<GPProgressBar>(ExpenseViewIds.progressBar)

    private var boundHeader: LiveData<Header>? = null
    private var headerObserver: Observer<Header>? = null

    /**
     * The previous observer is detached and both fields are cleared first. If the context is not a
     * LifecycleOwner, nothing stays registered after this bind.
     */
    fun bind(header: LiveData<Header>) {
        headerObserver?.let { boundHeader?.removeObserver(it) }
        boundHeader = null
        headerObserver = null

        itemView?.context?.let { context ->

            (context as? LifecycleOwner)?.let { lifecycleOwner ->
                val observer = Observer<Header> { item ->

                    val newText: String =
                        context.getString(
                            StringIds.progressCount,
                            item.completedTasks,
                            item.totalTasks
                        )

                    // The title is the progressCount string formatted with the two counts and
                    // passed through boldCounts with those same counts.
                    titleView?.text =
                        newText.boldCounts(
                            item.completedTasks,
                            item.totalTasks
                        )

                    // Max is set before progress. For example, 3 of 10 tasks gives max 10 and
                    // progress 3.
                    progressBar?.setMax(item.totalTasks)

                    // The animated setProgress overload is only used on Android N and later. Older
                    // versions set the value without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar?.setProgress(
                            item.completedTasks,
                            true
                        )
                    } else {
                        progressBar?.setProgress(item.completedTasks)
                    }
                }
                // The header and observer are stored only after registration, so the next bind can
                // remove this exact observer.
                header.observe(lifecycleOwner, observer)
                boundHeader = header
                headerObserver = observer
            }
        }

        // The tint applies only when the progress drawable is a LayerDrawable with an
        // android.R.id.progress layer, and it is reapplied on every bind.
        itemView.context?.let { context ->
            val layerDrawable = progressBar?.progressDrawable as? LayerDrawable
            val progressDrawable = layerDrawable?.findDrawableByLayerId(android.R.id.progress)
            progressDrawable?.setTint(context.color(ColorIds.progressTint))
        }
    }

    companion object {
        val VIEW_TYPE: Int = ExpenseConstants.progressHeader
    }
}
