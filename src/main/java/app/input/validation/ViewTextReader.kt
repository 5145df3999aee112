package app.input.validation

import android.widget.TextView

/**
 * Reads the text a field currently shows.
 */
object ViewTextReader {
    fun readText(view: TextView): String = view.text?.toString().orEmpty()
}
