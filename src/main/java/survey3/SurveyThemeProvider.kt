/*
 * Joins theme switching and component creation in one object.
 */
package survey3

interface SurveyThemeProvider :
    SurveyThemeController,
    SurveyComponentFactory
