/*
 * Holds a row with a title, an optional leading icon and a separate navigation icon. Each one is
 * driven by a setter that updates its view as soon as it is assigned.
 */
package app.guestlist2

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.IconItemBinding

class IconViewHolder(private val binding: IconItemBinding) : RecyclerView.ViewHolder(binding.root) {


    var title: String = ""
        set(value) {
            binding.titleView.text = value
            field = value
        }
    var icon: Drawable? = null
        set(value) {
            // A null drawable hides the icon view entirely, so no empty space is left where it
            // would sit.
            binding.icon.visibleOrGone(value != null)
            binding.icon.setImageDrawable(value)
            field = value
        }
    var iconVisible: Boolean = false
        set(value) {
            binding.navigationIcon.visibleOrGone(value)
            field = value
        }

}
