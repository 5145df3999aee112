/*
 * Checks SurveyFormFragment on a form point with two required fields, an email text input and a
 * consent checkbox. The fragment is created by its factory, given a colour scheme and a validation
 * listener, then added to a bare FragmentActivity with commitNow, so its views exist right away.
 * The test fills the email and checks the box, reading validity both from the listener's reports
 * and from validateAnswers. It then expects collectAnswers to return one entry, tied to the email
 * field and holding the typed address.
 */
package app.survey.form

import android.app.Application
import android.graphics.Color
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.widgets.MicroTalsanoTextInput
import net.wellavik.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A survey's contact form: required fields hold it back until they are valid, then their answers are collected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SurveyFormTest {

    @Test
    fun theFormIsAnsweredOnceItsRequiredFieldsAreValid() {
        // Point id 7 with the two fields in this order; the test reaches them by child index 0 and
        // 1.
        val point = SurveyFormSurveyPoint(
            7,
            listOf(
                SurveyFormField("email", "Email", required = true),
                SurveyFormField("confirmation", "I agree to be contacted", required = true),
            )
        )
        // Gathers every value the listener reports; last() is the most recent one.
        val validity = mutableListOf<Boolean>()
        // Scheme and listener are set before the fragment is added, so they are in place when its
        // views are created.
        val form = SurveyFormFragment.FormFragmentFactory.newInstance(point).apply {
            scheme = MicroColorScheme(Color.DKGRAY, Color.WHITE, Color.BLUE, Color.BLACK, Color.GRAY)
            validationListener = survey2.ValidationListener { validity += it }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow creates the view synchronously, so requireView on the next line does not
        // throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        val fields = form.requireView().findViewById<LinearLayout>(R.id.fragment_micro_form_forms)
        // One child per field, in the order they were declared.
        assertEquals(2, fields.childCount)
        // Fails with both required fields empty.
        assertFalse(form.validateAnswers())

        val email = fields.getChildAt(0) as MicroTalsanoTextInput
        email.findViewOfType<EditText>().setText("nora@mail.example")
        // Setting the text is enough to make the listener report; the checkbox is still unchecked
        // at this point.
        assertEquals(true, validity.last())
        fields.getChildAt(1).findViewById<CheckBox>(R.id.checkboxInputCheckbox).isChecked = true
        // Passes only once the required checkbox is ticked as well.
        assertTrue(form.validateAnswers())

        val answers = form.collectAnswers()
        // Only the email field yields an answer; the checked consent box adds no entry to the
        // list.
        assertEquals(listOf("email"), answers.map { it.f })
        assertEquals("nora@mail.example", answers.single().c)
    }

    /**
     * Searches only direct children; single() throws if there is no match or more than one.
     */
    private inline fun <reified T> android.view.ViewGroup.findViewOfType(): T =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<T>().single()
}
