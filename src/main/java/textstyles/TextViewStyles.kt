/*
 * Static wrapper over TextViewCompat.setTextAppearance; @StyleRes lets lint flag ids that are not
 * styles.
 */
package textstyles

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/** Text appearance helpers. */
object TextViewStyles {
    @JvmStatic
    fun setTextAppearance(textView: TextView, @StyleRes style: Int) = TextViewCompat.setTextAppearance(textView, style)
}
