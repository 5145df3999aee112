/*
 * A compound button view that inflates its layout through a lazily created binding and drives
 * every visual change from property setters. The constructor reads XML attributes and assigns them
 * to the public properties, whose setters push values into the binding's label, counter, icons,
 * spinner and root background. componentTheme derives four private resource properties (tint, text
 * color, background and badge), and their setters apply only non-null values. Because the text
 * color and tint of some themes depend on isEnabled, componentEnabled re-runs the theme. Clicks
 * reach onClick or a supplied listener through the inner root view, gated by this view's
 * isEnabled.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.databinding.GpButtonBinding
import com.bravatec.android.lib.design_system.extension.drawableOrGone
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.textOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible

class GPButton : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Styled attributes are read only when attrs is non-null. componentEnabled re-applies
        // componentTheme, so its grey shades follow the final enabled state.
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(
                it,
                R.styleable.GPButton,
                defStyleAttr,
                0
            )

            this.text = styledAttrs.getString(R.styleable.GPButton_android_text)
            this.counter = styledAttrs.getInt(R.styleable.GPButton_counter, 0)
            this.leftIcon = styledAttrs.getDrawable(R.styleable.GPButton_leftIcon)
            this.rightIcon = styledAttrs.getDrawable(R.styleable.GPButton_rightIcon)
            // The default is -1 when the attribute is absent; if ComponentTheme.valueOf has no
            // theme for the value, the componentTheme setter leaves colors and backgrounds
            // untouched.
            this.componentTheme = styledAttrs.getInt(R.styleable.GPButton_componentTheme, -1)
            this.extensible = styledAttrs.getBoolean(R.styleable.GPButton_extensible, false)
            this.buttonMode = styledAttrs.getInt(R.styleable.GPButton_buttonMode, GPButtonMode.REGULAR.value)
            this.componentEnabled = styledAttrs.getBoolean(R.styleable.GPButton_android_enabled, true)
            styledAttrs.recycle()
        }

        // Touching viewBinding here forces the lazy inflation even when attrs is null; clicks are
        // dropped while this view is disabled, including while it is loading.
        viewBinding.root.setSafeOnClickListener {
            if (isEnabled) {
                onClick?.invoke()
            }
        }
    }

    var text: String? = null
        set(value) {
            field = value
            viewBinding.buttonText.textOrGone(text)
            updateContentDescription()
        }

    var counter: Int = 0
        set(value) {
            field = value
            // Only positive counts are shown: a count of 3 shows "3", while 0 or -1 hides the
            // counter view.
            viewBinding.buttonCounter.textOrGone(value.takeIf { it > 0 }?.toString())
            updateContentDescription()
        }

    var leftIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonLeftIcon.drawableOrGone(leftIcon)
        }

    var rightIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonRightIcon.drawableOrGone(rightIcon)
        }

    var onClick: (() -> Unit)? = null

    var componentEnabled: Boolean = true
        set(value) {
            // Both this view and the inner root get the state, and the click gates read this
            // view's isEnabled.
            isEnabled = value
            viewBinding.root.isEnabled = value
            field = value
            componentTheme = componentTheme
        }

    var componentTheme: Int = -1
        set(value) {
            field = value
            // When the value has no matching theme, the whole block is skipped and the earlier
            // colors and backgrounds remain.
            val theme = ComponentTheme.valueOf(value)

            theme?.let {
                // A null tint, which any theme besides PRIMARY, ACCENT and SECONDARY gets, is
                // ignored by the tintColor setter, so the icons keep any earlier filter.
                tintColor =
                    when (it) {
                        ComponentTheme.PRIMARY,
                        ComponentTheme.ACCENT -> R.color.color_white

                        ComponentTheme.SECONDARY ->
                            when (isEnabled) {
                                true -> R.color.color_grey_600
                                false -> R.color.color_grey_500
                            }

                        else -> null
                    }

                // Every theme other than PRIMARY and ACCENT uses grey text, which is darker when
                // the view is enabled.
                textColor =
                    when (it) {
                        ComponentTheme.PRIMARY,
                        ComponentTheme.ACCENT -> R.color.color_white

                        else ->
                            when (isEnabled) {
                                true -> R.color.color_grey_600
                                false -> R.color.color_grey_500
                            }
                    }

                background =
                    when (it) {
                        ComponentTheme.PRIMARY -> R.drawable.prism_selector_corners_primary
                        ComponentTheme.ACCENT -> R.drawable.prism_selector_corners_accent
                        else -> R.drawable.prism_selector_corners_secondary
                    }

                badgeBackground =
                    when (it) {
                        ComponentTheme.PRIMARY -> R.drawable.prism_shape_badge_primary
                        ComponentTheme.ACCENT -> R.drawable.prism_shape_badge_accent
                        else -> R.drawable.prism_shape_badge_secondary
                    }
            }
        }

    var extensible: Boolean = false
        set(value) {
            // The params are edited in place and then reassigned, so the container lays out again
            // with the new width.
            val layoutParams = viewBinding.buttonContainer.layoutParams
            layoutParams.width = if (value) {
                LayoutParams.MATCH_PARENT
            } else {
                LayoutParams.WRAP_CONTENT
            }
            viewBinding.buttonContainer.layoutParams = layoutParams
            field = value
        }

    var buttonMode: Int = 0
        set(value) {
            // REGULAR and any unknown code both take the regular layout.
            when (GPButtonMode.valueOf(value)) {
                GPButtonMode.SMALL -> toSmallMode(viewBinding)
                else -> toRegularMode(viewBinding)
            }
            field = value
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            // The container is made invisible rather than gone, so it keeps its space in the
            // layout.
            viewBinding.buttonContainer.visibleOrInvisible(!value)
            viewBinding.buttonLoading.visibleOrGone(value)
            // Only this view's enabled flag changes, so componentEnabled, the root's state and the
            // colors stay as they were; setting false re-enables the view even when
            // componentEnabled is false.
            isEnabled = !value
        }

    private var background: Int? = null
        set(value) {
            // Null is ignored, so the last applied background stays.
            value?.let {
                viewBinding.root.apply {
                    // Re-applies the root's own enabled state before changing its background
                    isEnabled = isEnabled
                    setBackgroundResource(it)
                }
            }
            field = value
        }

    private var badgeBackground: Int? = null
        set(value) {
            value?.let {
                viewBinding.buttonCounter.setBackgroundResource(it)
            }
            field = value
        }

    private var textColor: Int? = null
        set(value) {
            value?.let {
                // One resolved color is shared by the label, the counter digits and the spinner
                // tint.
                val color = ContextCompat.getColor(context, it)
                viewBinding.buttonText.setTextColor(color)
                viewBinding.buttonCounter.setTextColor(color)
                viewBinding.buttonLoading.indeterminateTintList = ColorStateList.valueOf(color)
            }
            field = value
        }

    private var tintColor: Int? = null
        set(value) {
            value?.let {
                // SRC_IN replaces each icon's own colors with this color while keeping the icon's
                // shape.
                val color = ContextCompat.getColor(context, it)
                viewBinding.buttonLeftIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                viewBinding.buttonRightIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
            field = value
        }

    /**
     * The binding is inflated into this view with attachToRoot true on first access, and every
     * setter reaches the child views through it.
     */
    private val viewBinding: GpButtonBinding by lazy {
        GpButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateContentDescription() {
        val builder = StringBuilder()
        val label = text ?: ""
        builder.append(label)
        builder.append(' ')
        // A space is always appended between the parts: text "Pay" with counter 3 gives "Pay 3",
        // counter 0 gives "Pay ", and null text with counter 2 gives " 2".
        builder.append((if (counter > 0) counter else null) ?: "")
        contentDescription = builder.toString()
    }

    private fun toRegularMode(binding: GpButtonBinding) {
        // The root's existing layout params are mutated in place, so they must already be set; the
        // width fills the parent.
        binding.root.layoutParams.width = LayoutParams.MATCH_PARENT
        binding.root.layoutParams.height = context.resources
            .getDimensionPixelSize(R.dimen.gp_button_regular)
    }

    private fun toSmallMode(binding: GpButtonBinding) {
        // The root's params are replaced with new ones of wrap-content width, using the same
        // height dimension as regular mode.
        binding.root.layoutParams =
            ConstraintLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                context.resources
                    .getDimensionPixelSize(R.dimen.gp_button_regular)
            )
    }

    fun setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
        // The callback is stored as onClick and receives this GPButton rather than the inner root;
        // a null callback makes clicks do nothing.
        onClick = { onSafeClick?.invoke(this) }
    }

    /**
     * Accessibility services announce this layout as a Button.
     */
    override fun getAccessibilityClassName() = Button::class.java.name

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Declares the click action so accessibility services offer it on this container.
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is attached to the inner root view, is skipped while this view is disabled,
        // and receives this GPButton as the clicked view.
        viewBinding.root.setOnClickListener { v ->
            if (isEnabled && listener != null) {
                listener.onClick(this)
            }
        }
    }
}
