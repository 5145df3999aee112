/*
 * Shows a survey question answered through a single text input. The widget is seeded with the
 * current text and a callback that keeps answerText in step, and getAnswers returns that text as
 * the only answer. The colour scheme is applied only to the input widget. Factory puts the survey
 * point into the arguments bundle.
 */
package app.survey.micro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.survey.base.BaseQuestionFragment
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.widgets.MicroTalsanoTextInput

class MicroQuestionFragment : BaseQuestionFragment<MicroColorScheme>() {

    /**
     * This is lateinit, so bindViews must run before setupContent or applyColorScheme, or those
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var inputTextView: MicroTalsanoTextInput
    /**
     * Starts empty, so getAnswers still returns one answer, with empty text, if nothing was typed.
     */
    private var answerText = ""

    override fun bindViews(view: View) {
        inputTextView = view.findViewById(IdResources.microQuestionTextInput)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.microQuestionTextFragment, container, false)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // The lambda writes each change back into answerText.
        inputTextView.h(answerText, false) { answerText = it }
    }

    override fun getAnswers(): List<SurveyAnswer> {
        val answer = SurveyAnswer()
        answer.c = answerText
        return listOf(answer)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        inputTextView.e(colorScheme)
    }

    companion object

    object Factory {
        @JvmStatic
        fun newInstance(surveyPoint: SurveyQuestionSurveyPoint): MicroQuestionFragment {
            val microQuestionFragment = MicroQuestionFragment()
            val bundle = Bundle()
            // The bundle key must match whatever reads the arguments back.
            bundle.putParcelable("SURVEY_POINT", surveyPoint)
            microQuestionFragment.arguments = bundle
            return microQuestionFragment
        }
    }
}
