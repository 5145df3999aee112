package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/** The survey buttons' background: a rounded shape in the scheme's accent colour. */
object ButtonDrawableFactory {
    @JvmStatic
    fun create(context: Context?, colorScheme: MicroColorScheme): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 8f * (context?.resources?.displayMetrics?.density ?: 1f)
        setColor(colorScheme.c())
    }
}
