package app.survey.theme

import com.talsano.surveys.entities.survey.theme.ColorScheme

/** Applies one type of colour scheme to what it styles. */
abstract class SchemeHandler<T : ColorScheme> {
    abstract fun handleColorScheme(colorScheme: T)
}
