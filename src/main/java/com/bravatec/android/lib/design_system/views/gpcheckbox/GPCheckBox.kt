/*
 * Wraps an inflated checkbox in a ConstraintLayout and draws its own square or radio icon as the
 * checkbox's start drawable, chosen from a State, the component theme and the shape type. Checked
 * changes and the error, hover and enabled flags all pass through restore(), which resets the icon
 * to checked or unchecked and re-enables the box. A flag then applies its own State and disables
 * input. Theme and type come only from XML attributes read in init.
 */
package com.bravatec.android.lib.design_system.views.gpcheckbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.databinding.GpCheckboxBinding

class GPCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated on first access with attachToRoot true, so the first read of viewBinding also adds
     * the layout as this view's child.
     */
    private val viewBinding: GpCheckboxBinding by lazy {
        GpCheckboxBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var componentTheme: ComponentTheme = ComponentTheme.PRIMARY
    private var type: GPCheckboxType = GPCheckboxType.SQUARE

    var onChecked: ((Boolean) -> Unit)? = null
    /**
     * Setting this first clears any hover, disabled or error look through restore(); true shows
     * the error icon and blocks input, and false leaves the plain checked or unchecked icon.
     */
    var isFailure: Boolean = false
        set(value) {
            restore()
            if (value) {
                setState(State.ERROR)
                disable()
            }
            field = value
        }
    /**
     * Same flow as isFailure but with the hover icon; setting either flag replaces the other's
     * look, although the other's field keeps its old value.
     */
    var isHover: Boolean = false
        set(value) {
            restore()
            if (value) {
                setState(State.HOVER)
                disable()
            }
            field = value
        }
    /**
     * Reads the real enabled state, so it reports false while an error or hover look has disabled
     * the box; it keeps no field of its own.
     */
    var boxEnabled: Boolean
        get() = viewBinding.checkbox.isEnabled
        set(value) {
            restore()
            if (!value) {
                setState(State.DISABLED)
                disable()
            }
        }
    private var state: State

    var checked: Boolean
        get() = viewBinding.checkbox.isChecked
        set(value) {
            viewBinding.checkbox.isChecked = value
        }

    var accessibilityDescription: String = ""
        set(value) {
            viewBinding.checkbox.contentDescription = value
            field = value
        }

    override fun setEnabled(enabled: Boolean) {
        viewBinding.checkbox.isEnabled = enabled
    }

    init {
        state = State.UNCHECKED
        // Every toggle, whether from the user or from setting checked, resets the icon and
        // re-enables the box, which drops any error, hover or disabled look.
        viewBinding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            restore()
            onChecked?.invoke(isChecked)

        }
        if (attrs != null) {
            val styledAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.GPCheckBox, defStyleAttr, 0)
            // A missing attribute reads as -1; when the lookup yields null, the theme falls back
            // to PRIMARY.
            componentTheme = ComponentTheme.valueOf(
                styledAttrs.getInt(R.styleable.GPCheckBox_componentTheme, -1)
            ) ?: ComponentTheme.PRIMARY
            type = GPCheckboxType.valueOf(styledAttrs.getInt(R.styleable.GPCheckBox_type, -1))
                ?: GPCheckboxType.SQUARE

            // If this changes the value, the listener already attached runs restore(), but
            // onChecked is still null at this point, so nothing is notified.
            checked = styledAttrs.getBoolean(R.styleable.GPCheckBox_android_checked, false)
            setState(if (checked) State.CHECKED else state)

            // Enabled, error and hover are applied in this order, and each setter starts with
            // restore(), so a later attribute replaces an earlier one's look; for example,
            // enabled=false followed by isError=false ends re-enabled with the plain icon.
            if (styledAttrs.hasValue(R.styleable.GPCheckBox_android_enabled)) {
                boxEnabled = styledAttrs.getBoolean(R.styleable.GPCheckBox_android_enabled, true)
            }

            if (styledAttrs.hasValue(R.styleable.GPCheckBox_isError)) {
                isFailure = styledAttrs.getBoolean(R.styleable.GPCheckBox_isError, false)
            }

            if (styledAttrs.hasValue(R.styleable.GPCheckBox_isHover)) {
                isHover = styledAttrs.getBoolean(R.styleable.GPCheckBox_isHover, false)
            }
            accessibilityDescription =
                styledAttrs.getString(R.styleable.GPCheckBox_android_contentDescription) ?: ""

            styledAttrs.recycle()

        } else {
            setState(state)
        }
    }

    /**
     * Sets the icon at its intrinsic size and records the state; theme and type are read here, so
     * they must already be assigned.
     */
    private fun setState(state: State) {
        viewBinding.checkbox.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(context, state.buttonDrawableRes(componentTheme, type)),
            null,
            null,
            null
        )
        this.state = state
    }

    private fun disable() {
        viewBinding.checkbox.isEnabled = false
    }

    private fun restore() {
        setState(if (checked) State.CHECKED else State.UNCHECKED)
        viewBinding.checkbox.isEnabled = true
    }

    override fun getAccessibilityClassName(): CharSequence = CheckBox::class.java.name


    enum class State {
        UNCHECKED,
        HOVER,
        CHECKED,
        DISABLED,
        ERROR;

        /**
         * Only CHECKED depends on the theme, and every state picks a radio or square icon by type;
         * for example, CHECKED with SECONDARY and RADIO gives
         * prism_ic_radio_button_checked_secondary.
         */
        @DrawableRes
        fun buttonDrawableRes(
            theme: ComponentTheme = ComponentTheme.PRIMARY,
            type: GPCheckboxType = GPCheckboxType.SQUARE
        ): Int =
            when (this) {
                UNCHECKED -> if (type == GPCheckboxType.RADIO) {
                    R.drawable.prism_ic_radio_button_empty
                } else {
                    R.drawable.prism_ic_checkbox_empty
                }

                HOVER -> if (type == GPCheckboxType.RADIO) {
                    R.drawable.prism_ic_radio_button_hover
                } else {
                    R.drawable.prism_ic_checkbox_hover
                }

                CHECKED -> if (theme == ComponentTheme.SECONDARY) {
                    if (type == GPCheckboxType.RADIO) {
                        R.drawable.prism_ic_radio_button_checked_secondary
                    } else {
                        R.drawable.prism_ic_checkbox_checked_secondary
                    }
                } else {
                    if (type == GPCheckboxType.RADIO) {
                        R.drawable.prism_ic_radio_button_checked
                    } else {
                        R.drawable.prism_ic_checkbox_checked
                    }
                }

                DISABLED -> if (type == GPCheckboxType.RADIO) {
                    R.drawable.prism_ic_radio_button_disabled
                } else {
                    R.drawable.prism_ic_checkbox_disabled
                }

                ERROR -> if (type == GPCheckboxType.RADIO) {
                    R.drawable.prism_ic_radio_button_error
                } else {
                    R.drawable.prism_ic_checkbox_error
                }
            }
    }
}
