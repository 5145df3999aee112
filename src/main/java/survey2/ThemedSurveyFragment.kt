/*
 * Binds the base survey fragment's type parameter to ColorScheme subtypes.
 */
package survey2

import com.talsano.surveys.entities.survey.theme.ColorScheme

abstract class ThemedSurveyFragment<T : ColorScheme> : BaseSurveyFragment<T>()
