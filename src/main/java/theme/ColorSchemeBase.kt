package theme

import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.ThemedStyleBase

/**
 * Restricts ThemedStyleBase to Talsano ColorScheme subtypes.
 */
abstract class ColorSchemeBase<T : ColorScheme> : ThemedStyleBase<T>()
