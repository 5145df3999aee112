/*
 * Binds the banner row to a SolviLiaBanner, showing its pending number and title, and forwards
 * root taps to the given action.
 */
package app.eventdetail.holders

import app.ui.binding.SolviLiaBannerBinding
import app.ui.resources.LayoutRes
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.SolviLiaBanner

class SolviLiaBannerViewHolder(
    private val viewBinding: SolviLiaBannerBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    fun bind(banner: SolviLiaBanner, onRootClick: (() -> Unit)?) {
        with(viewBinding) {
            count.text = banner.pendingNumber.toString()
            title.text = banner.title
            // A null action keeps taps on the root inert.
            root.setSafeOnClickListener { onRootClick?.invoke() }
        }
    }

    companion object {
        val viewType = LayoutRes.solviLiaBanner
    }
}
