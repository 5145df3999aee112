/*
 * Contract for turning a survey id into a survey link URL.
 */
package app.survey2

interface SurveyLinkProvider {
    
    fun buildSurveyUrl(surveyId: String): String
}
