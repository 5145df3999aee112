/*
 * Adds nothing to ThemedStyleBase; the ColorScheme type parameter passes straight through.
 */
package app.survey

import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.ThemedStyleBase

abstract class ThemedSurveyBase<C : ColorScheme> : ThemedStyleBase<C>()
