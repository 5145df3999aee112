/*
 * Custom layout that shows an avatar made of a letter, a card background colour, an icon and an
 * image, and each property writes straight through to its view in the inflated layout. The icon
 * and image views hide when given nothing, so what is visible depends on which properties callers
 * set. The init block reads optional XML attributes and applies them through these same setters.
 * image and imageUrl share one image view.
 */
package net.wellavik.planner.ui.views.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import resources.ColorRes
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ViewAvatarBinding

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once at construction and used both when color is set to null and as the fallback
     * for a missing color attribute.
     */
    private val defaultColor = ContextCompat.getColor(context, ColorRes.defaultAvatarBackground)
    /**
     * Declared before init because Kotlin runs initializers and init blocks in textual order, and
     * init writes through binding.
     */
    private val binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)

    var letter: String? = null
        set(value) {
            binding.tvAvatar.text = value
            field = value
        }

    var color: ColorStateList?
        get() = binding.root.cardBackgroundColor
        set(value) {
            // Null falls back to the default colour, so the card keeps a background.
            val colorList = value ?: ColorStateList.valueOf(defaultColor)
            binding.root.setCardBackgroundColor(colorList)
        }

    var icon: Drawable?
        get() = binding.ivAvatarIcon.drawable
        set(value) {
            binding.ivAvatarIcon.setImageDrawable(value)
            binding.ivAvatarIcon.visibleOrGone(value != null)
        }

    var image: Drawable?
        get() = binding.ivAvatarImage.drawable
        set(value) {
            binding.ivAvatarImage.setImageDrawable(value)
            binding.ivAvatarImage.visibleOrGone(value != null)
        }

    var imageUrl: String? = null
        set(value) {
            binding.ivAvatarImage.loadUrl(value)
            // The view hides for null or empty strings, but loadUrl is still called with that
            // value.
            binding.ivAvatarImage.visibleOrGone(!value.isNullOrEmpty())
            field = value
        }

    // The getter always returns the layout's progress bar; the setter only keeps the reference.
    var loadingAvatar: ProgressBar? = null
        get() = binding.loadingAvatar

    init {
        attrs?.let {
            val styledAttributes = context
                .obtainStyledAttributes(it, StyleableAttributes.AvatarView, defStyleAttr, 0)
            // A missing attribute gives null, which leaves the letter text empty.
            letter = styledAttributes.getString(StyleableAttributes.AvatarView_letter)
            color = ColorStateList
                .valueOf(styledAttributes.getColor(StyleableAttributes.AvatarView_color, defaultColor))
            image = styledAttributes.getDrawable(StyleableAttributes.AvatarView_image)
            icon = styledAttributes.getDrawable(StyleableAttributes.AvatarView_icon)
            // The TypedArray is released after the last read and must not be used after this.
            styledAttributes.recycle()
        }
    }
}
