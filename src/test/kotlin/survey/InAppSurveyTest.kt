package survey

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalApiServer
import support.idleUntil
import support.touchThroughWindow
import support.openFromLink
import support.tapText
import support.texts

/** The survey server's survey shows on the main screen after the app's start, one question screen at a time, and its answers reach the server. */
@RunWith(RobolectricTestRunner::class)
class InAppSurveyTest {

    private val server = LocalApiServer.startShared()

    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        // The store lives as long as the JVM: later starts are served no survey.
        server.store().table("surveys").all().forEach { it.addProperty("active", false) }
        stopKoin()
    }

    /**
     * The dialog is looked up by its class's simple name as tag; null once it has closed, which
     * the last wait relies on.
     */
    private fun MainActivity.survey() = supportFragmentManager.findFragmentByTag(SurveyDialog::class.java.simpleName) as SurveyDialog?

    @Test
    fun aServedSurveyIsAnsweredAndItsAnswersReachTheServer() {
        // Point 51 is the net promoter one and point 52 the smiley question, whose five faces have
        // answer ids 201 to 205; insert gives back the stored row with its new "id".
        val survey = server.store().table("surveys").insert(JsonParser.parseString("""{
            "settings": {"showAgain": false},
            "theme": {"answer": "#ff1a5e63", "background": "#ffffffff", "accent": "#ffd1495b", "question": "#ff222222", "text": "#ff555555"},
            "points": [
              {"nps": {"id": 51, "content": "Would you recommend the planner to a friend?", "settings": {"leftDescription": "Not likely", "rightDescription": "Very likely"}}},
              {"question": {"id": 52, "content": "How do you feel about your wedding plans?", "answerType": "smiley_scale", "answers": [
                {"id": 201, "possibleAnswer": "Extremely unsatisfied"}, {"id": 202, "possibleAnswer": "Unsatisfied"}, {"id": 203, "possibleAnswer": "Neutral"},
                {"id": 204, "possibleAnswer": "Happy"}, {"id": 205, "possibleAnswer": "Extremely happy"}]}}
            ]}""").asJsonObject, "id")
        val surveyId = survey["id"].asLong

        val main = openFromLink("https://www.nuptials.example/wedding-planner/checklist").also { screen = it }.get()
        // The net promoter screen lists its scores once it is laid out.
        idleUntil { main.survey()?.view?.let { "5" in texts(it) } == true }
        val dialog = main.survey()!!.requireView()
        // Read on each call, because the same dialog view swaps its question text when it moves
        // on.
        val question = { dialog.findViewById<TextView>(R.id.talsanoSurveyQuestion).text.toString() }
        assertEquals("Would you recommend the planner to a friend?", question())

        // Picking score 5 answers point 51 and moves the dialog on; the happy face appearing shows
        // the smiley screen is laid out.
        tapText(dialog, "5")
        idleUntil { dialog.findViewById<View>(R.id.happy) != null }
        assertEquals("How do you feel about your wedding plans?", question())
        // Sent through the window, so the view on top at the face's middle takes the touch.
        touchThroughWindow(dialog.findViewById(R.id.happy))
        idleUntil { main.survey() == null && server.store().table("surveyAnswers").size() == 2 }

        val answers = server.store().table("surveyAnswers").all()
        assertEquals(listOf(surveyId, surveyId), answers.map { it["survey_id"].asLong })
        assertEquals(listOf(51L, 52L), answers.map { it["question_id"].asLong })
        val given = answers.map { it["answers"].asJsonArray.single().asJsonObject }
        assertEquals("5", given[0]["content"].asString)
        // Answer id 204 is the fourth face, "Happy", the one touched.
        assertEquals(204L, given[1]["answer_id"].asLong)
        // One question of two answered, then both: half way, then done.
        assertEquals(listOf(50.0, 100.0), given.map { it["progress"].asDouble })
        assertTrue(answers.all { it["uuid"].asString.isNotEmpty() })
        // The install was reported on the first load.
        assertEquals(1, server.store().table("surveyInstalls").size())
    }
}

