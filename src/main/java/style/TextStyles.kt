package style

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Applies a text appearance style to a text view. */
object TextStyles {
    @JvmStatic
    fun setTextStyle(view: TextView, style: Int) {
        TextViewCompat.setTextAppearance(view, style)
    }
}
