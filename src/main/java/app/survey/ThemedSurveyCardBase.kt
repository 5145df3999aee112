/*
 * Adds nothing to BaseSurveyFragment; the ColorScheme type parameter passes straight through.
 */
package app.survey

import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.BaseSurveyFragment

abstract class ThemedSurveyCardBase<C : ColorScheme> : BaseSurveyFragment<C>()
