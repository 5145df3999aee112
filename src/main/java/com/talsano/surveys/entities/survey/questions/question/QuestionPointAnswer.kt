package com.talsano.surveys.entities.survey.questions.question

/** One of the answers a question offers; the user may add a comment to it. */
data class QuestionPointAnswer(
    val id: Long,
    val possibleAnswer: String,
    var comment: String? = null,
)
