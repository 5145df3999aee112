/*
 * Extension functions that fill a vendor list header from a team entity. bindVendorHeader sets the
 * button label, the progress bar bounds and the item list, then writes the count label and
 * animates the bar. The label and the animation read progress and max back from the progress bar,
 * so setProgress and setMax must run before them. A zero count gets a bold leading label. A
 * positive count is animated up from zero over one second, and the count text is rewritten on each
 * frame.
 */
package app.vendor.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import vendor.contest.VendorTeamEntity
import resources.R

fun VendorListViewHolder.setCountLabel(currentCount: Int, totalCount: Int) {
    // Nothing is written when the context or its resources are null.
    itemView.context?.resources?.let { getResources ->
        // With no booked vendors the count gets a bold leading label
        currentCount.takeIf { count: Int ->
            count == 0
        }?.let { value: Int ->

            val state = getResources.getString(R.string.vendor_team_start_label)
            val title = getResources.getString(
                R.string.vendor_team_count,
                value,
                totalCount
            )

            val spannableStringBuilder = SpannableStringBuilder(
                "$state $title",
            )

            // The text starts with the label, so indexOf returns 0 and the bold span covers
            // exactly the label; a 5-character label gives a span from 0 to 5.
            val startSpanIndex = "$state $title".indexOf(state)
            val endSpanIndex = "$state $title".indexOf(state) + state.length

            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startSpanIndex,
                endSpanIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setStyledSubtitle(spannableStringBuilder)
        } ?: run {
            // Any nonzero count shows the plain count text with no bold label.
            setMessage(
                getResources.getString(
                    R.string.vendor_team_count,
                    currentCount,
                    totalCount,
                )
            )
        }
    }
}

fun VendorListViewHolder.bindVendorHeader(
    entity: VendorTeamEntity,
    action: (() -> Unit)?,
) {
    setSearchListener(action)
    setHeading(entity.ctlButtonTitle)
    setProgress(entity.bookedVendorCount)
    setMax(entity.totalVendorCount)

    // An empty list leaves the adapter's current items untouched rather than clearing them.
    entity.items.takeIf { it.isNotEmpty() }?.run {
        setItems(entity.items)
        refreshAdapter()
    }

    // Passes the bar's stored progress and max, not the entity fields.
    setCountLabel(this.progress, this.max)

    updateProgress(currentValue = progress, finalValue = max)
}

fun VendorListViewHolder.updateProgress(
    currentValue: Int,
    finalValue: Int
) {
    // When the context is null, neither the text nor the bar changes.
    itemView.context?.let { context ->
        currentValue
            .takeIf { value: Int ->
                value > 0
            }?.let { value: Int ->

                // Start the animation of the progress bar

                ValueAnimator.ofInt(0, progress).apply {
                    // The duration is in milliseconds.
                    duration = 1000

                    addUpdateListener {
                        // The value argument is passed along, but each frame is drawn from the
                        // animator's current value.
                        onProgressUpdate(value, context, finalValue, it)
                    }

                    start()
                }
            } ?: run {
            // A zero or negative count skips the animation and shows 0 of the total directly.
            viewBinding.titleView.text = context.getString(
                R.string.vendor_team_count,
                0,
                finalValue
            )
            viewBinding.progressBar.setProgress(0)
        }
    }
}

private fun VendorListViewHolder.onProgressUpdate(
    value: Int,
    context: Context,
    finalValue: Int,
    it: ValueAnimator
) {
    // animatedValue is an Int because the animator was built with ofInt. Each frame sets both the
    // text and the bar to it, so progress 6 steps both through 0 to 6.
    viewBinding.titleView.text = context.getString(
        R.string.vendor_team_count,
        it.animatedValue as Int,
        finalValue
    )
    viewBinding.progressBar.setProgress(it.animatedValue as Int)
}
