/*
 * An empty-state card with a background image loaded from a URL, a title, a subtitle and one
 * button. Callers fill the text through properties and the image through loadBackground. Button
 * clicks are forwarded to buttonAction, which is looked up on every click, so it can be set after
 * construction; while it is null, clicks are ignored.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.GuestsAppEmptyBinding

internal class GuestsAppEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = GuestsAppEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonAction: (() -> Unit)? = null
    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) {
            binding.textTitle.text = value
        }
    var subtitle: String?
        get() = binding.textSubtitle.text.toString()
        set(value) {
            binding.textSubtitle.text = value
        }
    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.text = value
        }

    init {
        binding.button.setOnClickListener { buttonAction?.invoke() }
    }

    fun loadBackground(url: String) {
        // The URL is not kept in a field, so rebinding the view must call this again.
        binding.imageBackground.loadUrl(url)
    }
}
