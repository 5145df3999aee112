package net.wellavik.launcher.presentation.homescreen.cards.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The error face of a home card; tapping it runs the retry action its card hands over.
 */
class StateCardErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setAction(action: (() -> Unit)?) {
        setOnClickListener(action?.let { { _: android.view.View -> it() } })
        isClickable = action != null
    }
}
