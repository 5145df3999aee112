/*
 * Holds one list row and fills its basic info view with a title, a subtitle and an optional
 * drawable each time bind runs.
 */
package app.inbox.ui

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.inbox.databinding.BasicInfoItemBinding

class BasicInfoViewHolder(
    val viewBinding: BasicInfoItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(title: String, subtitle: String, drawable: Drawable?) {
        with(viewBinding.basicInfoView) {
            this.title = title
            this.subtitle = subtitle
            this.drawable = drawable
        }
    }
}
