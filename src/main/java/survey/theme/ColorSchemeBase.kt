/*
 * ThemedStyleBase limited to ColorScheme types, adding no members.
 */
package survey.theme

import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.ThemedStyleBase

abstract class ColorSchemeBase<T : ColorScheme> : ThemedStyleBase<T>()
