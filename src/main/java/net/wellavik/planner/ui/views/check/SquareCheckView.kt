/*
 * A checkbox-like image view with fixed drawables: setChecked records the state and shows the
 * library's square checked or unchecked icon, with no tint or animation. Content descriptions are
 * read from the same styleable set that CheckView uses and are kept in the public properties.
 */
package net.wellavik.planner.ui.views.check

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import uikit.DefaultResources
import uikit.StyleableAttributes

class SquareCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context,
    attrs,
    defStyleAttr
) {

    private var checked = false

    var checkedContentDescription: String? = null

    var uncheckedContentDescription: String? = null

    override fun getAccessibilityClassName(): CharSequence = CheckBox::class.java.name

    init {

        // This runs before the attributes are read, so the view starts unchecked and shows the
        // unchecked icon whatever the XML says.
        setChecked(false)

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.CheckView,
                    defStyleAttr,
                    0
                )
            checkedContentDescription =
                typedArray.getString(StyleableAttributes.CheckView_checkedContentDescription)
            uncheckedContentDescription =
                typedArray.getString(StyleableAttributes.CheckView_uncheckedContentDescription)
            typedArray.recycle()
        }
    }

    fun isChecked(): Boolean = checked

    /**
     * Sets the flag and the icon on every call, even when the value is unchanged.
     */
    fun setChecked(value: Boolean) {
        checked = value
        setImageResource(
            when (value) {
                true -> DefaultResources.squareCheckedIcon
                false -> DefaultResources.squareUncheckedIcon
            }
        )
    }
}
