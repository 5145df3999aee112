package surveyanswers

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import graphics.ColorFilterFactory
import graphics.PorterDuffMode
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.manager.StyleResources
import app.survey.color.ColorUtil
import evbevel.SurveyDrawables
import textstyles.TextViewStyles

/**
 * Base view holder providing common binding logic
 * for answer rows inside the Talsano UI.
 */
open class BaseAnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Clips the given view to the outline of its background.
     */
    fun applyRoundedOutline(view: View) {
        // Clipping to the background outline keeps the tint and the children inside the
        // background's shape.
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        // This has a visible effect only when the background drawable provides an outline.
        view.clipToOutline = true
    }

    /**
     * Applies background color tint depending on selection state.
     */
    fun applyBackgroundTint(
            view: View,
            isSelected: Boolean,
            colorScheme: MicroColorScheme
    ) {
        // With SRC_IN, the color takes the background's shape and alpha. A transparent color
        // therefore makes the background draw nothing when unselected.
        val colorFilter =
                ColorFilterFactory.createColorFilter(
                        if (isSelected) colorScheme.a() else Color.TRANSPARENT,
                        PorterDuffMode.SRC_IN
                )
        // This requires the view to have a background; a null background throws here.
        view.background.setColorFilter(
                colorFilter
        )
    }

    /**
     * Creates a selection drawable (radio or checkbox) based on question type.
     */
    fun createButtonDrawable(
            colorScheme: MicroColorScheme,
            isMultiQuestion: Boolean
    ): Drawable? {
        // Multi-answer questions use checkboxes and single-answer questions use radios.
        val type =
                if (isMultiQuestion) MicroTalsanoSelectionType.Checkbox
                else MicroTalsanoSelectionType.Radio
        return SurveyDrawables.createSelectionDrawable(itemView.context, colorScheme, type)
    }

    /**
     * Creates a ripple drawable used for click feedback.
     */
    fun createRippleBackground(colorScheme: MicroColorScheme): RippleDrawable =
            SurveyDrawables.createRippleDrawable(colorScheme)

    /**
     * Applies background color based on theme and answer background opacity.
     */
    fun applyBackgroundColor(view: View, colorScheme: MicroColorScheme) {
        // The background color from the scheme is drawn with the answer-background opacity
        // applied.
        view.setBackgroundColor(
                ColorUtil.applyOpacity(
                        colorScheme.a(),
                        MicroColorControlOpacity.AnswerBackground.e()
                )
        )
    }

    /**
     * Applies the text appearance for the selection state and the scheme's text color.
     */
    fun applyTextColor(
            textView: TextView,
            isSelected: Boolean,
            colorScheme: MicroColorScheme
    ) {
        // A text appearance can carry its own text color, so the scheme color is set after it.
        // Reversing these two calls would let the style's color win.
        TextViewStyles.setTextAppearance(
                textView,
                if (isSelected) StyleResources.selectedAnswerTextAppearance else StyleResources.answerTextAppearance
        )
        textView.setTextColor(colorScheme.a())
    }
}
