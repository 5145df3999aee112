/*
 * Holds one button row: the adapter sets its link text with setLinkText and its click action
 * through actionCallback.
 */
package eventform.settings.adapter

import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/**
 * [RecyclerView.ViewHolder] class that displays a button item
 */
class ButtonViewHolder(val view: ButtonItemBinding) : RecyclerView.ViewHolder(view.root) {

    var actionCallback: (() -> Unit)? = null
        set(value) {
            field = value
            // Each assignment replaces the listener on lnkAction, and a null callback leaves
            // clicks doing nothing.
            view.lnkAction.setSafeOnClickListener {
                value?.invoke()
            }
        }

    fun setLinkText(value: String) {
        view.lnkAction.setText(value)
    }
}
