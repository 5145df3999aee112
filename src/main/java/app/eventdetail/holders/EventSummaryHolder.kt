package app.eventdetail.holders

import app.guestlist.res.LayoutRes
import app.ui.binding.EventSummaryBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import uf.f_2
import uf.m_2

class EventSummaryHolder(
    private val binding: EventSummaryBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {
    init {
        // Shape is built once per holder, not per bind; only the cutout size depends on layout.
        with(binding.card) {
            clipToOutline = false
            useCompatPadding = true

            shapeAppearanceModel = shapeAppearanceModel
                .v()
                .y(CutoutEdgeShape())
                .m()
        }
    }

    fun bind(data: EventDetailHeader, onClick: (() -> Unit)?) {
        with(binding) {
            root.setSafeOnClickListener {
                onClick?.invoke()
            }

            ivEventIcon.loadUrl(data.iconUrl)

            // Counts are shown as plain integers, with no grouping or formatting.
            guestCountText.text = "${data.guestCount}"
            attendingCountText.text = "${data.attendingGuestCount}"
            declinedCountText.text = "${data.declinedGuestCount}"
        }
    }

    // Edge with a semicircular cutout centred on the edge, sized to the cutout view.
    inner class CutoutEdgeShape : f_2() {

        override fun b(length: Float, center: Float, interpolation: Float, shapePath: m_2) {
            // The cutout view's width is read on each call, so a zero width before layout gives no
            // visible cutout. Example: width 48 and center 150 give a half-size of 24 and a span
            // from 126 to 174.
            val cutoutSize = binding.cutoutView.width.toFloat() / 2
            val left = center - cutoutSize
            val right = center + cutoutSize

            shapePath.m(left, 0F)
            shapePath.a(
                left,
                -cutoutSize,
                right,
                cutoutSize,
                180F,
                -178F
            )
            shapePath.m(length, 0F)
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.eventSummaryItem
    }
}
