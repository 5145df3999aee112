package app.survey.manager

import android.app.Application
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import ml.Logger
import ml.TraitsDifferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An answered survey question is queued to be sent with the survey's progress and the visitor's uuid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnswersManagerTest {

    @Test
    fun anAnsweredQuestionIsQueuedWithTheProgress() {
        val persistence = PersistenceManager()
        val manager = AnswersManager(persistence, Logger(), TraitsDifferencesProvider())
        val survey = Survey(id = 12, answeredCount = 1)
        val answer = SurveyAnswer().apply { e = 103; c = "Happy" }

        manager.questionAnswered(listOf(answer), "smiley_scale", questionId = 31, maxPath = 2, survey = survey)
        // A smiley face is sent by its id alone.
        assertNull(answer.c)

        val end = System.currentTimeMillis() + 5_000
        while (persistence.pendingAnswerRequests().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        val request = persistence.pendingAnswerRequests().single()
        assertEquals(31L, request.a)
        assertEquals(12L, request.e)
        assertEquals(listOf(answer), request.answers)
        // Two of four questions (two answered, two at most still ahead): half way.
        assertEquals(50.0, answer.g!!, 0.001)
        assertEquals(2, survey.answeredCount)
        val uuid = request.b?.b
        assertNotNull(uuid)
        assertEquals(uuid, persistence.visitorUuid())
    }
}
