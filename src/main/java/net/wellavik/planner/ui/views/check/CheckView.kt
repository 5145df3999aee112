/*
 * Shows one of two drawables as a checkbox-like toggle, tinted per state when colors are given,
 * and can animate the switch between them. The constructor reads drawables, tints and content
 * descriptions from XML attributes, falling back to library defaults, then shows the unchecked
 * state without animation. Callers drive it through setChecked. An animated change shrinks the
 * view, swaps the drawable, bounces it back and then runs the caller's callback.
 */
package net.wellavik.planner.ui.views.check

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.animation.BounceInterpolator
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.getColorOrThrow
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.animateScaleDown
import com.bravatec.android.lib.android.extensions.animateScaleUp
import kotlin.properties.Delegates
import uikit.DefaultResources
import uikit.StringResources
import uikit.StyleableAttributes

class CheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Updated by setChecked as soon as it is called, so isChecked reports the new state even while
     * an animation is still running.
     */
    private var checked = false

    private var checkedColor: Int? = null

    private var uncheckedColor: Int? = null

    /**
     * Reading this before it is assigned throws, so both init branches assign it and
     * uncheckedResource before setChecked first draws the view.
     */
    private var checkedResource: Int by Delegates.notNull()

    private var uncheckedResource: Int by Delegates.notNull()

    var checkedContentDescription: String? = null

    var uncheckedContentDescription: String? = null

    /**
     * Swaps the drawable and tint for the given state without touching the stored flag. If
     * checkedColor is unset and uncheckedColor is gray, both states are tinted gray. If neither
     * color is set, the filter is cleared.
     */
    private fun setImageResource(isChecked: Boolean) {
        setImageResource(if (isChecked) checkedResource else uncheckedResource)
        // The checked state falls back to the unchecked color when it has none of its own
        ((if (isChecked) checkedColor else null) ?: uncheckedColor)
            ?.let {
                setColorFilter(it)
            }
            ?: run {
                setColorFilter(null)
            }
    }

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.CheckView,
                    defStyleAttr,
                    0
                )
            checkedResource = typedArray.getResourceId(
                StyleableAttributes.CheckView_checkedResource,
                DefaultResources.checkedIcon
            )
            uncheckedResource = typedArray.getResourceId(
                StyleableAttributes.CheckView_uncheckedResource,
                DefaultResources.uncheckedIcon
            )
            // getColorOrThrow throws IllegalArgumentException when the attribute is absent, which
            // leaves the color null.
            try {
                checkedColor = typedArray.getColorOrThrow(StyleableAttributes.CheckView_checkedColor)
            } catch (e: IllegalArgumentException) {
                // Attribute not set: no tint
            }
            try {
                uncheckedColor = typedArray.getColorOrThrow(StyleableAttributes.CheckView_uncheckedColor)
            } catch (e: IllegalArgumentException) {
                // Attribute not set: no tint
            }
            checkedContentDescription =
                typedArray.getString(StyleableAttributes.CheckView_checkedContentDescription)
            uncheckedContentDescription =
                typedArray.getString(StyleableAttributes.CheckView_uncheckedContentDescription)
            typedArray.recycle()
        } else {
            checkedResource = DefaultResources.checkedIcon
            uncheckedResource = DefaultResources.uncheckedIcon
        }

        // This must come after the drawables are assigned, since it draws the unchecked drawable
        // straight away.
        setChecked(false, false)
        changeAccessibilityInfo {
            when {
                isChecked() -> uncheckedContentDescription
                    ?: resources.getString(StringResources.uncheckedDescription)
                else -> checkedContentDescription
                    ?: resources.getString(StringResources.checkedDescription)
            }
        }
    }

    /**
     * Accessibility services announce and treat the view as a checkbox.
     */
    override fun getAccessibilityClassName(): CharSequence = CheckBox::class.java.name

    /**
     * Swaps to the target drawable, then scales up with a 400 ms bounce. The callback runs when
     * that scale-up ends.
     */
    fun animateChecked(isChecked: Boolean, callback: (() -> Unit)? = null) {
        setImageResource(isChecked)
        animateScaleUp(duration = 400, interpolator = BounceInterpolator())
            .addListener(AnimationEndCallback(callback))
    }

    /**
     * First half of an animated change: the view shrinks to zero scale, and only when that ends is
     * the drawable swapped and grown back, so the swap happens out of sight.
     */
    fun animateUnchecked(isChecked: Boolean, callback: (() -> Unit)? = null) {
        animateScaleDown(0f)
            .addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animateChecked(isChecked, callback)
                    }
                }
            )
    }

    fun isChecked(): Boolean = checked

    fun setChecked(isChecked: Boolean, isAnimated: Boolean = true, callback: (() -> Unit)? = null) {
        when {
            // Animates only when the state actually changes. Setting the same state, or passing
            // isAnimated as false, just redraws and never invokes the callback.
            isAnimated && checked != isChecked -> animateUnchecked(
                isChecked,
                callback
            )
            else -> setImageResource(isChecked)
        }
        checked = isChecked
    }

    class AnimationEndCallback(private val callback: (() -> Unit)?) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback?.invoke()
        }
    }
}
