/*
 * Switches the active survey theme by name, or clears it.
 */
package survey3

interface SurveyThemeController {

    fun setThemeType(themeType: String)

    fun reset()
}
