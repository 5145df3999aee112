/*
 * Declares optional title, subtitle and action label strings for a screen.
 */
package app.webscreen

interface ScreenTexts {
    val title: String?

    val subtitle: String?

    val actionLabel: String?
}
