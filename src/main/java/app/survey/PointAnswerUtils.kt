/*
 * Static helpers, callable from Java through @JvmStatic, for point-scale survey answers. They
 * index answers by possibleAnswer, check for a three-option scale, and turn one answer into a
 * SurveyAnswer for a submit listener.
 */
package app.survey

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import survey2.SurveySubmitListener
import java.util.HashMap

object PointAnswerUtils {

    @JvmStatic
    fun toAnswerMap(answers: List<QuestionPointAnswer>): Map<String, QuestionPointAnswer> {
        val result = HashMap<String, QuestionPointAnswer>(answers.size)
        // Duplicate possibleAnswer keys keep the last answer; an empty list gives an empty map.
        for (answer in answers) {
            result[answer.possibleAnswer] = answer
        }
        return result
    }

    @JvmStatic
    fun hasThreeOptions(size: Int): Boolean = size == 3

    @JvmStatic
    fun submitAnswer(questionPointAnswer: QuestionPointAnswer, submitListener: SurveySubmitListener) {
        val surveyAnswer = SurveyAnswer()
        surveyAnswer.e = questionPointAnswer.id
        surveyAnswer.c = questionPointAnswer.possibleAnswer
        submitListener.submit(surveyAnswer)
    }

}
