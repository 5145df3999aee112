package survey.smiley

import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import net.wellavik.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import survey2.SurveySubmitListener

/** A smiley-scale survey question: it shows its scale's labels and answers with the face picked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmileyScaleQuestionTest {

    @Test
    fun thePickedFaceIsAnswered() {
        val faces = listOf("Extremely unsatisfied", "Unsatisfied", "Neutral", "Happy", "Extremely happy")
        // Answer ids follow the index from 100, so "Happy" at index 3 gets 103.
        val point = SurveyQuestionSurveyPoint(
            id = 31, content = "How was the planner?", description = null, answerType = "smiley_scale",
            answers = faces.mapIndexed { index, face -> QuestionPointAnswer(100L + index, face) },
            settings = SurveyPointSmileyScaleSettings("Not at all", "Very much"),
        )
        val sent = mutableListOf<SurveyAnswer>()
        // The scheme and the listener are set before the fragment is added, so both are in place
        // when its view is built and when a face is clicked.
        val question = SmileyScaleFragment.Factory.newInstance(point).apply {
            scheme = MicroColorScheme(Color.DKGRAY, Color.WHITE, Color.BLUE, Color.BLACK, Color.GRAY)
            submitListener = object : SurveySubmitListener {
                override fun submit(answer: SurveyAnswer) {
                    sent += answer
                }
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, question).commitNow()
        // commitNow adds the fragment at once; idling runs any work it posted before the view is
        // read.
        ShadowLooper.idleMainLooper()
        val view = question.requireView()
        assertEquals("Not at all", view.findViewById<TextView>(R.id.leftText).text.toString())
        assertEquals("Very much", view.findViewById<TextView>(R.id.rightText).text.toString())
        // The labels take the scheme's first colour, DKGRAY.
        assertEquals(Color.DKGRAY, view.findViewById<TextView>(R.id.leftText).currentTextColor)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.extremelyHappy).visibility)

        view.findViewById<View>(R.id.happy).performClick()
        // The listener is called during the click itself, so exactly one answer is there right
        // after it.
        assertEquals(1, sent.size)
        // e carries the picked face's answer id and c its text.
        assertEquals(103L, sent[0].e)
        assertEquals("Happy", sent[0].c)
    }
}
