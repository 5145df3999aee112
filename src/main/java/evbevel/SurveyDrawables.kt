/*
 * Builds drawables for survey selection controls from a MicroColorScheme: a resolved selection
 * icon tinted with the scheme's a() colour, and a ripple in that colour at the Pressed opacity.
 * createRippleDrawable builds its oval mask through createMaskDrawable and passes it the same
 * colour.
 */
package evbevel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable

import graphics.ColorFilterFactory
import graphics.PorterDuffMode

import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

import app.survey.color.ColorUtil
import resources.DrawableResolver

object SurveyDrawables {

    fun createSelectionDrawable(
        context: Context,
        colorScheme: MicroColorScheme,
        selectionType: MicroTalsanoSelectionType
    ): Drawable? {
        // This is null when the resolver has nothing for selectionType.e(). The ?. below then
        // skips the tint, and null is returned.
        val drawable = DrawableResolver.resolve(context, selectionType.e())
        // SRC_ATOP paints the colour only where the icon already has pixels, so the icon keeps its
        // shape and takes the scheme colour.
        drawable?.colorFilter = ColorFilterFactory.create(colorScheme.a(),
            PorterDuffMode.SRC_ATOP
        )
        return drawable
    }

    fun createMaskDrawable(maskColor: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // A mask shows the ripple only where it is opaque, so the oval gets an opaque fill; a
        // GradientDrawable with no colour set draws nothing.
        setColor(Color.WHITE)
        colorFilter = ColorFilterFactory.create(
            maskColor,
            PorterDuffMode.SRC_ATOP
        )
    }

    fun createRippleDrawable(colorScheme: MicroColorScheme): RippleDrawable {
        val rippleColor = ColorUtil.withOpacity(colorScheme.a(), MicroColorControlOpacity.Pressed.e())
        // With no content layer, nothing is drawn at rest, and the oval mask keeps the ripple
        // inside that oval.
        return RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            null,
            createMaskDrawable(rippleColor)
        )
    }
}
