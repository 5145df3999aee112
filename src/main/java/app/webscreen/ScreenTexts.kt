package app.webscreen

/**
 * Supplies the title, subtitle and action label strings for a screen.
 */
interface ScreenTexts {
    fun getTitle2(): String

    fun getSubtitle(): String

    fun getActionLabel(): String
}
