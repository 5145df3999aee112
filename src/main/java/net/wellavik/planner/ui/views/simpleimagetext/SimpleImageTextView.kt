/*
 * A compound view built on ConstraintLayout that shows an optional leading icon, a text inside a
 * card, and an optional trailing action icon. Each public property pushes its value into the
 * matching bound child view. When attributes are given, the init block reads them through those
 * same properties so their setters apply styled values. It then strips the root's top and bottom
 * padding and reapplies it as the card's vertical content padding and the icon's vertical margins,
 * so the card and the icon fill the padded height.
 */
package net.wellavik.planner.ui.views.simpleimagetext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.SimpleImageTextBinding
import uiresources.ColorRes
import uiresources.DimenRes
import uiresources.StyleableAttributes

class SimpleImageTextView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's children become direct children of this
     * view. It must be declared above the init block, whose assignments go through setters that
     * touch these children.
     */
    private val binding = SimpleImageTextBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
    )

    // Vertical padding of the view, moved to the card content and the icon margins
    private val initialPaddingTop: Int = paddingTop
    private val initialPaddingBottom: Int = paddingBottom

    /**
     * The getter returns only the last value assigned here; text shown through setHtml is not
     * reflected.
     */
    var text: String? = null
        set(value) {
            field = value
            binding.tvImageTextTitle.text = value
        }

    /**
     * TextView.textSize takes scaled sp units. The init block sets the pixel size directly
     * instead, so this field stays 0 until assigned.
     */
    var textSize: Float = 0f
        set(value) {
            field = value
            binding.tvImageTextTitle.textSize = field
        }

    @Suppress("unused")
    var letterSpacing: Float = 0f
        set(value) {
            field = value
            binding.tvImageTextTitle.letterSpacing = field
        }

    /**
     * A field initialiser does not run the setter, so this default only reaches the title when
     * assigned, as the init block does whenever attrs is non-null.
     */
    var textColor: Int = context.color(ColorRes.defaultForeground)
        set(value) {
            field = value
            binding.tvImageTextTitle.setTextColor(field)
        }

    /**
     * A background is treated as absent only when the colour equals transparent exactly.
     */
    var textBackgroundColor: Int = context.color(android.R.color.transparent)
        set(value) {
            field = value
            // The horizontal padding is 0 for transparent; otherwise it is the
            // textBackgroundPadding dimension truncated to Int, e.g. 8.6px gives 8. Vertical
            // values are read back from the card's current padding.
            val padding = (takeIf { field != context.color(android.R.color.transparent) }
                ?.resources?.getDimension(DimenRes.textBackgroundPadding) ?: 0f).toInt()
            binding.cardView.setContentPadding(
                padding,
                binding.cardView.paddingTop,
                padding,
                binding.cardView.paddingBottom
            )
            binding.cardView.setCardBackgroundColor(field)
        }

    @Suppress("unused")
    var tintColor: Int = context.color(ColorRes.defaultForeground)
        set(value) {
            field = value
            binding.ivImageTextIcon.applyTint(field)
        }

    @Suppress("unused")
    var drawableWidth: Float = resources.getDimension(DimenRes.defaultIconSize)
        set(value) {
            field = value
            binding.ivImageTextIcon.run {
                // If the icon has no layout params yet, nothing changes. Reassigning the params is
                // what makes the view re-layout with the new width.
                layoutParams = layoutParams?.apply { width = field.toInt() }
            }
        }

    @Suppress("unused")
    var drawableHeight: Float = resources.getDimension(DimenRes.defaultIconSize)
        set(value) {
            field = value
            binding.ivImageTextIcon.run {
                layoutParams = layoutParams?.apply { height = field.toInt() }
            }
        }

    @Suppress("unused")
    var drawableMargin: Float = resources.getDimension(DimenRes.defaultDrawableMargin)
        set(value) {
            field = value
            binding.cardView.run {
                // Applied as the start margin of the text card, not of the icon.
                layoutParams = (layoutParams as? MarginLayoutParams)
                    ?.apply { setMarginStart(field.toInt()) }
            }
        }

    /**
     * No backing field: it reads and writes the ImageView directly, and null hides the icon with
     * GONE.
     */
    var drawable: Drawable?
        get() = binding.ivImageTextIcon.drawable
        set(value) {
            binding.ivImageTextIcon.run {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    var actionDrawable: Drawable?
        get() = binding.ivImageTextAction.drawable
        set(value) {
            binding.ivImageTextAction.run {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    /**
     * Exposes the action icon so callers can attach listeners to it.
     */
    val actionView: View
        get() = binding.ivImageTextAction

    fun setHtml(value: String, onUrlClick: (String) -> Unit) {
        binding.tvImageTextTitle.html(value, onUrlClick)
    }

    init {
        attrs?.let {
            // Styled attributes are read only when attrs is non-null; the TypedArray is recycled
            // at the end of this block.
            context.obtainStyledAttributes(it, StyleableAttributes.SimpleImageTextView, defStyleAttr, 0).apply {
                // These two are always assigned, with the current value as the fallback, so their
                // setters push the defaults into the title.
                textColor = getColor(StyleableAttributes.SimpleImageTextView_textColor, textColor)
                letterSpacing = getFloat(StyleableAttributes.SimpleImageTextView_letterSpacing, letterSpacing)
                // Tint is applied only if the attribute is present, so otherwise the drawable
                // keeps its own colours.
                if (hasValue(StyleableAttributes.SimpleImageTextView_tintColor)) {
                    tintColor = getColor(StyleableAttributes.SimpleImageTextView_tintColor, tintColor)
                }
                // Assigned even when the attribute is missing: the null result hides each icon.
                drawable = getDrawable(StyleableAttributes.SimpleImageTextView_drawable)
                actionDrawable = getDrawable(StyleableAttributes.SimpleImageTextView_actionDrawable)
                text = getString(StyleableAttributes.SimpleImageTextView_text)
                val defaultTextSize =
                    this@SimpleImageTextView.resources.getDimension(DimenRes.defaultTextSize)
                // The size comes from the attribute, or from defaultTextSize if it is missing. It
                // is applied in pixels directly, bypassing the textSize property.
                val titleTextSize =
                    getDimension(StyleableAttributes.SimpleImageTextView_textSize, defaultTextSize)
                binding.tvImageTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
                binding.tvImageTextTitle.isAllCaps =
                    getBoolean(StyleableAttributes.SimpleImageTextView_textAllCaps, false)

                if (hasValue(StyleableAttributes.SimpleImageTextView_drawableWidth)) {
                    drawableWidth = getDimension(StyleableAttributes.SimpleImageTextView_drawableWidth, drawableWidth)
                }

                if (hasValue(StyleableAttributes.SimpleImageTextView_drawableHeight)) {
                    drawableHeight = getDimension(StyleableAttributes.SimpleImageTextView_drawableHeight, drawableWidth)
                }

                if (hasValue(StyleableAttributes.SimpleImageTextView_drawableMargin)) {
                    drawableMargin = getDimension(StyleableAttributes.SimpleImageTextView_drawableMargin, drawableMargin)
                }

                if (hasValue(StyleableAttributes.SimpleImageTextView_textBackgroundColor)) {
                    textBackgroundColor =
                        getColor(StyleableAttributes.SimpleImageTextView_textBackgroundColor, textBackgroundColor)
                }
                recycle()
            }
        }
        // Example: with XML top padding 12px, the root gets 0, the card's top content padding
        // becomes 12, and the icon's top margin becomes 12. The left and right values are kept.
        setPadding(paddingLeft, 0, paddingRight, 0)
        binding.cardView.setContentPadding(
            binding.cardView.paddingLeft,
            initialPaddingTop,
            binding.cardView.paddingRight,
            initialPaddingBottom
        )
        binding.ivImageTextIcon.run {
            layoutParams = layoutParams?.apply {
                // Margins are set only when the params support them.
                if (this is MarginLayoutParams) {
                    topMargin = initialPaddingTop
                    bottomMargin = initialPaddingBottom
                }
            }
        }
    }

    /**
     * The value is read in the given unit despite the parameter name, and the textSize property is
     * not updated.
     */
    fun setTitleTextSize(unit: Int, px: Float) {
        binding.tvImageTextTitle.setTextSize(unit, px)
    }

    /**
     * Apply tint color to the icon
     *
     * @param color the color to apply in the icon
     */
    fun ImageView.applyTint(@ColorInt color: Int) {
        // valueOf gives one tint for every state. As a member extension, it is callable only
        // inside this class.
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    }
}
