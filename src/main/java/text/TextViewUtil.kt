package text

import android.view.View
import android.widget.TextView

/** Text helpers of the survey screens. */
object TextViewUtil {

    /** Shows [text], or hides the view when there is none. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
