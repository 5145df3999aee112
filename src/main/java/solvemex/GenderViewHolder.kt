/*
 * Binds one progress row: label, count text, bar maximum and the fill colour of the bar's progress
 * layer. GenderAdapter and GroupsAdapter both use it.
 */
package solvemex

import android.graphics.drawable.LayerDrawable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GenderItemBinding
import com.bravatec.android.lib.android.extensions.color
import resources.ColorRes

class GenderViewHolder(
    view: GenderItemBinding
) : RecyclerView.ViewHolder(view.root) {

    internal val binding: GenderItemBinding = view

    private var tintColor: Int? = null

    /**
     * Recolours only the android.R.id.progress layer, and only when the bar's drawable is a
     * LayerDrawable. A null value falls back to ColorRes.progressTint.
     */
    fun setTint(value: Int?) {
        tintColor = value
        (binding.progressBar.progressDrawable as? LayerDrawable)?.run {
            (findDrawableByLayerId(android.R.id.progress))?.setTint(
                value ?: binding.root.context.color(ColorRes.progressTint)
            )
        }
    }

    /**
     * Writes the same number to the bar and, as text, to tvCount.
     */
    fun setProgress(value: Int) {
        binding.progressBar.progress = value
        binding.tvCount.text = "$value"
    }

    fun setMax(value: Int) {
        binding.progressBar.max = value
    }

    fun setLabel(value: String?) {
        binding.tvTitle.text = value
    }
}
