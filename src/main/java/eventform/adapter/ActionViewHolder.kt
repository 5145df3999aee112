/*
 * Wraps a link row so that each tap on its title calls the optional onClick callback, and does
 * nothing when the callback is null.
 */
package eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinkContainerBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

class ActionViewHolder(
    view: LinkContainerBinding,
    private val onClick: (() -> Unit)?
) : RecyclerView.ViewHolder(view.root) {

    init {
        with(view) {
            title.setOnClickListener(null)
            title.setSafeOnClickListener { onClick?.invoke() }
        }
    }
}
