package components

import com.talsano.surveys.entities.survey.theme.ColorScheme

/** Paints views with one type of colour scheme. */
abstract class ColorSchemeApplier<T : ColorScheme> {
    abstract fun applyColorScheme(colorScheme: T)
}
