package theme

import android.content.Context
import android.graphics.drawable.Drawable
import app.survey.color.ColorUtil
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import drawable.ButtonDrawableFactory

/** The colours of the micro theme's buttons. */
object ColorSchemeUtil {
    /** Text that reads well on the accent colour. */
    @JvmStatic
    fun buttonTextColor(colorScheme: MicroColorScheme): Int = ColorUtil.contrastColor(colorScheme.c())

    @JvmStatic
    fun buttonBackground(context: Context?, colorScheme: MicroColorScheme): Drawable =
        ButtonDrawableFactory.create(context, colorScheme)
}
