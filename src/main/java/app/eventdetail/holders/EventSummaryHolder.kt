/*
 * View holder for the event summary card: init gives the card a top edge with a cutout, and bind
 * loads the event icon, writes the guest, attending and declined counts as text, and sets an
 * optional click callback on the whole row. The cutout's size comes from the cutout view's width
 * each time the edge path is built.
 */
package app.eventdetail.holders

import app.guestlist.res.LayoutRes
import app.ui.binding.EventSummaryBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

class EventSummaryHolder(
    private val binding: EventSummaryBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {
    init {
        with(binding.card) {
            clipToOutline = false
            useCompatPadding = true

            // Only the top edge is replaced, and the other edges and corners keep the card's
            // existing shape appearance.
            shapeAppearanceModel = shapeAppearanceModel
                .toBuilder()
                .setTopEdge(CutoutEdgeShape())
                .build()
        }
    }

    fun bind(data: EventDetailHeader, onClick: (() -> Unit)?) {
        with(binding) {
            root.setSafeOnClickListener {
                onClick?.invoke()
            }

            ivEventIcon.loadUrl(data.iconUrl)

            guestCountText.text = "${data.guestCount}"
            attendingCountText.text = "${data.attendingGuestCount}"
            declinedCountText.text = "${data.declinedGuestCount}"
        }
    }

    // Edge with a semicircular cutout centred on the edge, sized to the cutout view.
    inner class CutoutEdgeShape : EdgeTreatment() {

        override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
            // The radius is half the cutout view's width. For example, a width of 40 and a centre
            // of 100 give an arc from x 80 to 120. Before layout the width is 0, and no cutout
            // shows.
            val cutoutSize = binding.cutoutView.width.toFloat() / 2
            val left = center - cutoutSize
            val right = center + cutoutSize

            shapePath.lineTo(left, 0F)
            shapePath.addArc(
                left,
                -cutoutSize,
                right,
                cutoutSize,
                180F,
                -178F
            )
            shapePath.lineTo(length, 0F)
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.eventSummaryItem
    }
}
