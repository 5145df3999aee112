/*
 * An EditText that calls an optional callback when the Back key reaches it before the input method
 * does.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import resources.AppAttrs

internal class BackListenerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AppAttrs.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var onBackPressedWhenKeyboardIsShown: (() -> Unit)? = null

    /**
     * super's result is discarded and false is always returned, so the input method still handles
     * Back. The callback can run for both the down and the up event.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean = this.apply {
        super.onKeyPreIme(keyCode, event)
        with(keyCode) { val isBackKey = this == KeyEvent.KEYCODE_BACK
            if (isBackKey) {
                onBackPressedWhenKeyboardIsShown?.invoke()
            }
        }
    }.let {
        false
    }

}
