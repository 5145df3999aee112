/*
 * Binds an expandable header row by wrapping its view in a binding and attaching the supplied
 * adapter to the binding's recycler. finalize drops the stored binding.
 */
package app.guestform

import android.view.View
import app.ui.binding.BridaVexBinding
import flexible.items.ExpandableHeaderItem
import guestlist.rsvp.adapter.BridaVexAdapter
import resource.LayoutRes

class AdapterViewHolder(
    private val adapter: BridaVexAdapter
) : ExpandableHeaderItem() {
    private var binding: BridaVexBinding? = null

    override fun bindView(view: View?, position: Int) {
        view?.also {
            // Each bind replaces the stored binding, so only the most recently bound view is kept.
            binding = BridaVexBinding.bind(it).also {
                bindRecycler(it)
            }
        }
    }

    private fun bindRecycler(binding: BridaVexBinding) {
        binding.recycler.adapter = adapter
    }

    override fun finalize() {
        binding = null
    }

    override fun getLayoutRes(): Int = LayoutRes.guest_selector
}
