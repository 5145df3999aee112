/*
 * A card view that fills itself with a layout holding text, a button and an image, and passes each
 * property straight to the matching child view.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.loadUrl
import resources.DefaultAttrs
import binding.HomeScreenBasicCardBinding

class HomeScreenBasicCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DefaultAttrs.defaultStyleAttr,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Nothing in this class touches the binding at construction, so the layout is inflated on the
     * first property read or write.
     */
    private val viewBinding by lazy { HomeScreenBasicCardBinding.inflate(LayoutInflater.from(context), this) }

    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) {
            viewBinding.text.text = value
        }

    var buttonText: String?
        get() = viewBinding.button.text.toString()
        set(value) {
            viewBinding.button.text = value
        }

    var imageUrl: String? = null
        set(value) {
            // The URL is handed to loadUrl first. The field keeps it so the getter returns the
            // last value set.
            viewBinding.image.loadUrl(value)
            field = value
        }
}
