package app.survey.colorscheme

import app.survey.theme.SchemeHandler
import com.talsano.surveys.entities.survey.theme.ClassicColorScheme

/**
 * Holds no state, so any instance behaves the same.
 */
internal class ClassicColorSchemeHandler : SchemeHandler<ClassicColorScheme>() {
    // Nothing is applied for the classic color scheme.
    override fun handleColorScheme(colorScheme: ClassicColorScheme) = Unit
}
