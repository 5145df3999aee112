/*
 * Holds one standard row: inputText reads and writes the label, and assigning actionCallback sets
 * the icon's click listener and its accessibility text.
 */
package eventform.settings.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/**
 * [RecyclerView.ViewHolder] class for displays standard item
 */
class StandardViewHolder(val view: ImageTextItemBinding) : RecyclerView.ViewHolder(view.root), AccessibleItem {

    /** Method to provide accessibility for views **/
    private fun applyAccessibility(view: ImageView, text: String) {
        AccessibleItem.AccessibleItemDefaults.applyItemAccessibility(this, view, text)
    }

    var inputText: String
        get() = view.label.text.toString()
        set(value) {
            view.label.text = value
        }

    var actionCallback: (() -> Unit)? = null
        set(value) {
            field = value
            view.icon.run {
                this.setSafeOnClickListener {
                    value?.invoke()
                }
                // Uses the label text at this moment, so inputText must be set before
                // actionCallback, as the adapter does, and a later label change keeps the old
                // description.
                applyAccessibility(this, inputText)
            }
        }
}
