package app.ui.theme

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * The app's fonts, loaded from font resources.
 */
object ThemeFonts {
    /**
     * Null when the font can't be loaded; the view then keeps its default typeface.
     */
    fun getFont(context: Context, @FontRes font: Int): Typeface? = ResourcesCompat.getFont(context, font)
}
