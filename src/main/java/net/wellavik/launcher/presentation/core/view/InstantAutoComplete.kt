/*
 * Auto-complete text field that filters at any input length, tells an attached CitiesView to clear
 * its cities when back is released with the suggestion popup open, and blanks certain text before
 * both setText overloads store it.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.providers.CitiesView
import styles.StyleDefaults
import resources.StringResources

class InstantAutoComplete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleDefaults.defaultStyleAttr
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    var citySearchBoxListener: CitiesView? = null

    /**
     * Returning true lets filtering run even with an empty field, so no minimum number of typed
     * characters is required.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on the key's release, so one back press calls clearCities once, and the event
        // still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (isPopupShowing) {
                citySearchBoxListener?.clearCities()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Both overrides route text through stripPlaceholderText, so an incoming value like
     * "ProvidersCity(id=1)" is stored as an empty string, while null stays null.
     */
    override fun setText(text: CharSequence?, filter: Boolean) {
        super.setText(stripPlaceholderText(text), filter)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(stripPlaceholderText(text), type)
    }

    private fun stripPlaceholderText(text: CharSequence?): String? {
        if (text == null) return null
        var newText = text.toString()
        // text that is a ProvidersCity/ProvidersSuggest toString() or a placeholder string is cleared
        if (text.toString().startsWith("ProvidersCity(")) newText = ""
        if (text.toString().startsWith("ProvidersSuggest(")) newText = ""
        if (context.getString(StringResources.placeholderCity) == text.toString()) newText = ""
        if (context.getString(StringResources.placeholderSuggest) == text.toString()) newText = ""
        return newText
    }
}
