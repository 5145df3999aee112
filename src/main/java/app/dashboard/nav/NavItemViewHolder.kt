/*
 * Row holder whose title, subtitle and icon properties read from and write directly to the bound
 * views, with no separate copy of the text.
 */
package app.dashboard.nav

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.QuaneLixBinding

class NavItemViewHolder(private val binding: QuaneLixBinding) : RecyclerView.ViewHolder(binding.root) {
    var title: String?
        get() = binding.title.text?.toString()
        set(value) = binding.title.setText(value)

    var subtitle: String?
        get() = binding.subtitle.text?.toString()
        set(value) = binding.subtitle.setText(value.orEmpty())

    @get:DrawableRes
    var iconResId: Int? = null
        get() = field
        set(@DrawableRes value) {
            field = value
            // A null id is stored, but the image that is already shown stays unchanged.
            value?.let(binding.image::setImageResource)
        }
}
