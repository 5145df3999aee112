/*
 * Shows a smiley-scale survey question as five tappable faces with left and right captions.
 * Factory.newInstance stores the question point in the arguments. bindViews looks up the faces and
 * captions; loadArguments then reads the point back, fills the captions, hides the two extreme
 * faces when the answer utility reports three options, and wires each face to submit its matching
 * answer through submitListener. applyColorScheme tints only the captions.
 */
package survey.smiley

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.survey.PointAnswerUtils
import app.survey.ThemedSurveyBase
import survey2.ClickAction
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class SmileyScaleFragment : ThemedSurveyBase<MicroColorScheme>() {
    companion object

    object Factory {
        @JvmStatic
        fun newInstance(smileyScalePoint: SurveyQuestionSurveyPoint): SmileyScaleFragment {
            val fragment = SmileyScaleFragment()
            val arguments = Bundle().apply {
                // This key must match the one loadArguments reads; otherwise loadArguments returns
                // early and nothing is filled in.
                putParcelable("SURVEY_POINT", smileyScalePoint)
            }

            fragment.arguments = arguments
            return fragment
        }
    }

    lateinit var extremelyUnhappyImageView: ImageView
    lateinit var unhappyImageView: ImageView
    lateinit var neutralImageView: ImageView
    lateinit var happyImageView: ImageView
    lateinit var extremelyHappyImageView: ImageView
    lateinit var leftDescriptionTextView: TextView
    lateinit var rightDescriptionTextView: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.smileyScale, container, false)
    }

    /**
     * Reads the fragment's own arguments, not the bundle parameter, and stops before touching any
     * view if the arguments or the point are missing. The lateinit views must already be bound, or
     * the first caption write throws.
     */
    override fun loadArguments(bundle: Bundle?) {
        val arguments = arguments ?: return
        val smileyScalePoint = arguments.getParcelable<SurveyQuestionSurveyPoint>("SURVEY_POINT")
            ?: return
        val answers = smileyScalePoint.answers
        val answersMap = PointAnswerUtils.toAnswerMap(answers)

        setupDescriptions(smileyScalePoint)
        // Hiding depends only on the answer map's size; with the extremes hidden, three faces
        // remain visible.
        setExtremesVisibility(hidden = PointAnswerUtils.hasThreeOptions(answersMap.size))
        bindAnswers(answersMap)
    }

    override fun bindViews(view: View) {
        extremelyUnhappyImageView = view.findViewById(IdResources.extremelyUnhappy)
        unhappyImageView = view.findViewById(IdResources.unhappy)
        neutralImageView = view.findViewById(IdResources.neutral)
        happyImageView = view.findViewById(IdResources.happy)
        extremelyHappyImageView = view.findViewById(IdResources.extremelyHappy)
        leftDescriptionTextView = view.findViewById(IdResources.leftText)
        rightDescriptionTextView = view.findViewById(IdResources.rightText)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        leftDescriptionTextView.setTextColor(colorScheme.a())
        rightDescriptionTextView.setTextColor(colorScheme.a())
    }

    private fun setupDescriptions(smileyScalePoint: SurveyQuestionSurveyPoint) {
        // A settings object of another type becomes null, and null settings or null values fall
        // back through orEmpty.
        val settings = smileyScalePoint.settings as? SurveyPointSmileyScaleSettings

        leftDescriptionTextView.text = settings?.c().orEmpty()
        rightDescriptionTextView.text = settings?.d().orEmpty()
    }

    private fun setExtremesVisibility(hidden: Boolean) {
        val visibility = when (hidden) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        extremelyUnhappyImageView.visibility = visibility
        extremelyHappyImageView.visibility = visibility
    }

    private fun bindAnswers(answers: Map<String, QuestionPointAnswer>) {
        // Each face is paired with the label used as its key in the answer map, so these labels
        // must match the keys that toAnswerMap produces.
        listOf(
            extremelyUnhappyImageView to "Extremely unsatisfied",
            unhappyImageView to "Unsatisfied",
            neutralImageView to "Neutral",
            happyImageView to "Happy",
            extremelyHappyImageView to "Extremely happy"
        ).forEach { (imageView, description) ->
            imageView.setOnClickListener(object : ClickAction() {
                override fun handleClick(view: View?) {
                    // The map must hold the tapped face's label, because the !! lookup throws
                    // otherwise. The listener is read at tap time, not when the face is wired.
                    val answer = answers[description]!!
                    val listener = submitListener
                    PointAnswerUtils.submitAnswer(answer, listener)
                }
            })
        }
    }
}
