/*
 * Builds a vertical, horizontally centred cell from an icon view and a text view. Each property
 * setter writes straight into those views, so the properties can be set in any order after
 * construction.
 */
package itemview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * One cell of a pop-up menu: the action's icon above its label; a tap runs [onClick].
 */
class PopUpMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * These are declared before init, so both views exist when init adds them, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    private val icon = ImageView(context)
    private val label = TextView(context)

    var title: String? = null
        set(value) {
            field = value
            label.text = value
        }

    @DrawableRes
    var drawableRes: Int = 0
        set(value) {
            field = value
            icon.setImageResource(value)
        }

    var onClick: (() -> Unit)? = null
        set(value) {
            field = value
            // Setting null passes null to setOnClickListener, which removes the previous listener.
            setOnClickListener(value?.let { action -> OnClickListener { action() } })
        }

    var contentActionDescription: String? = null
        set(value) {
            field = value
            contentDescription = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        label.gravity = Gravity.CENTER
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
