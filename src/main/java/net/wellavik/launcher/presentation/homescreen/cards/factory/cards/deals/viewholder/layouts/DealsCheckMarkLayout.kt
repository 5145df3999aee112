/*
 * A ConstraintLayout that inflates its own icon, title and subtitle views and exposes them as
 * properties, so callers set text and an image URL without touching the binding. Reading a text
 * property after setting null gives an empty string, because the getter converts the view's text.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.DealsCheckMarkBinding

internal class DealsCheckMarkLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = DealsCheckMarkBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUrl: String? = null
        set(value) {
            field = value
            // The URL is stored even when null, but a null value skips loading, so the icon keeps
            // whatever it showed before.
            value?.run { binding.ivIcon.loadUrl(value) }
        }
    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }
    var subtitle: String?
        get() = binding.tvSubtitle.text.toString()
        set(value) {
            binding.tvSubtitle.text = value
        }
}
