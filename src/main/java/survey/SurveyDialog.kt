/*
 * Runs one survey as a chain of child screens. The survey is found by the id in the arguments,
 * position indexes its points, and showPoint puts the current point's screen into the
 * talsanoSurveyPoint container. Each screen's callback calls answered, which hands the answer to
 * AnswersManager and then calls next. next and the skip path both advance position and call
 * showPoint again, until position passes the last point and finish marks the survey seen.
 */
package survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.survey.manager.AnswersManager
import app.survey.manager.PersistenceManager
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import java.util.Date
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject
import survey.nps.NpsSurveyFragment
import survey.smiley.SmileyScaleFragment
import survey2.SurveySubmitListener

/**
 * Shows a loaded survey, one point at a time, each on its question screen painted with the
 * survey's colours. Each answer is kept to be sent (with the survey's progress); after the last
 * point the survey is marked seen and the dialog closes. Points of a kind it has no screen for are
 * passed over.
 */
class SurveyDialog : DialogFragment() {

    /**
     * Both managers are resolved from Koin on first use, so Koin must be set up before
     * onViewCreated runs.
     */
    private val persistenceManager: PersistenceManager by inject()
    private val answersManager: AnswersManager by inject()

    /**
     * Resolved on its first read, in onViewCreated; null when there is no workspace or no survey
     * with the argument's id, and showPoint then dismisses.
     */
    private val survey: Survey? by lazy {
        persistenceManager.workspace()?.surveys?.firstOrNull { it.id == requireArguments().getLong(SURVEY_ID) }
    }
    private var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.talsano_survey, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        survey?.theme?.let { view.setBackgroundColor(it.b()) }
        showPoint()
    }

    private fun showPoint() {
        val survey = survey ?: return dismiss()
        // Running past the end finishes: with three points, position 3 makes getOrNull return
        // null, so the survey is marked seen.
        val point = survey.points.getOrNull(position) ?: return finish(survey)
        val question = requireView().findViewById<TextView>(R.id.talsanoSurveyQuestion)
        survey.theme?.let { question.setTextColor(it.d()) }
        // An nps part takes precedence over a question; a question counts only with answer type
        // smiley_scale; a point with neither is passed over through next().
        val screen: Fragment = point.nps?.let { nps ->
            question.text = nps.content
            NpsSurveyFragment.Factory.newInstance(nps).apply {
                scheme = survey.theme
                answerSubmitter = survey2.AnswerSubmitter { answered(survey, listOf(it), "nps", nps.id) }
            }
        } ?: point.question?.takeIf { it.answerType == "smiley_scale" }?.let { smiley ->
            question.text = smiley.content
            SmileyScaleFragment.Factory.newInstance(smiley).apply {
                scheme = survey.theme
                submitListener = object : SurveySubmitListener {
                    override fun submit(answer: SurveyAnswer) = answered(survey, listOf(answer), smiley.answerType, smiley.id)
                }
            }
        } ?: return next()
        childFragmentManager.beginTransaction().replace(R.id.talsanoSurveyPoint, screen).commit()
    }

    private fun answered(survey: Survey, answers: List<SurveyAnswer>, answerType: String, questionId: Long) {
        // The points still ahead are the most the user may yet answer.
        answersManager.questionAnswered(answers, answerType, questionId, survey.points.size - position - 1, survey)
        next()
    }

    private fun next() {
        // A run of points without a screen is passed over by repeated next and showPoint calls,
        // until one has a screen or the points end.
        position++
        showPoint()
    }

    private fun finish(survey: Survey) {
        answersManager.surveySeen(survey, Date())
        dismiss()
    }

    companion object {
        private const val SURVEY_ID = "SURVEY_ID"

        /**
         * The id is stored in the arguments bundle, so a dialog the fragment manager recreates
         * finds the same survey.
         */
        fun newInstance(surveyId: Long) = SurveyDialog().apply { arguments = Bundle().apply { putLong(SURVEY_ID, surveyId) } }
    }
}
