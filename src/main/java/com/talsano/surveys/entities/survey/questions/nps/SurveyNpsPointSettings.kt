package com.talsano.surveys.entities.survey.questions.nps

/** The labels of a net promoter question's ends: c() under 0, d() under 10. */
data class SurveyNpsPointSettings(val leftDescription: String?, val rightDescription: String?) {
    fun c(): String? = leftDescription
    fun d(): String? = rightDescription
}
