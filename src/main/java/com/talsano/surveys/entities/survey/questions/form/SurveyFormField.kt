package com.talsano.surveys.entities.survey.questions.form

/** A field of a survey's contact form: its type (e.g. "email", "confirmation"), label and whether it must be filled. */
data class SurveyFormField(
    val fieldType: String,
    val label: String?,
    val required: Boolean,
)
