package textstyles

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Applies a text appearance style to a text view. */
object TextViewStyles {
    @JvmStatic
    fun setTextAppearance(textView: TextView, style: Int) {
        TextViewCompat.setTextAppearance(textView, style)
    }
}
