/*
 * Builds a survey link URL with fixed utm source, medium and content parameters and the survey id
 * as utm_term.
 */
package app.survey2

class SurveyLinkBuilder : SurveyLinkProvider {
    
    override fun buildSurveyUrl(surveyId: String): String {
        return "https://talsano.com/?utm_source=Survey+branding" +
            "&utm_medium=MobileSurvey" +
            "&utm_content=respondent.talsano.com" +
            "&utm_term=" + surveyId
    }
}
