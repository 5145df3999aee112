package app.guestlist.contacts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The tick of a guest row: shown when the guest is picked, fading in or out when asked to animate. */
class CheckMarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var isChecked: Boolean = false
        private set

    fun checked(checked: Boolean, animate: Boolean = true) {
        isChecked = checked
        val target = if (checked) 1f else 0f
        animate().cancel()
        if (animate) animate().alpha(target).start() else alpha = target
    }
}
