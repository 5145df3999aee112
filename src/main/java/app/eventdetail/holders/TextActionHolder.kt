/*
 * View holder for a single text action: bind sets the text, hides the view when the text is null
 * or empty, and attaches an optional click callback.
 */
package app.eventdetail.holders

import app.guestlist.res.LayoutRes
import app.ui.binding.TextActionBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

class TextActionHolder(private val binding: TextActionBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(binding.root, adapter) {

    fun bind(text: String?, onClick: (() -> Unit)?) {
        with(binding.textView) {
            this.text = text
            visibleOrGone(!text.isNullOrEmpty())
            // The listener is attached even when the view is hidden.
            setSafeOnClickListener {
                onClick?.invoke()
            }
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.textActionItem
    }
}
