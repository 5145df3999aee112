/*
 * Abstract themed base for survey content fragments, generic over colour scheme.
 */
package cta

import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.ThemedStyleBase

abstract class ContentFragment<T : ColorScheme> : ThemedStyleBase<T>()
