/*
 * Builds a FormInputView from an attribute set that enables the input and a bottom label, then
 * checks how an error and typing interact. Setting error shows it in errorLabel and hides the
 * bottom label. Typing reports the text to onTextChanged, clears the error and shows the label
 * again.
 */
package net.wellavik.planner.ui.views

import android.view.View
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.forminput.FormInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormInputViewTest {

    @Test
    fun errorShowsUntilTheUserTypes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.enableInput, "true")
            .addAttribute(R.attr.enableBottomLabel, "true")
            .addAttribute(R.attr.bottomLabel, "At least 8 characters")
            .build()
        val view = FormInputView(RuntimeEnvironment.getApplication(), attrs)
        val typed = mutableListOf<String>()
        // Records every text the view reports, so the test can check that one change gives exactly
        // one callback.
        view.onTextChanged = { typed += it }

        view.error = "Required"
        assertEquals("Required", view.viewBinding.errorLabel.text.toString())
        assertEquals(View.INVISIBLE, view.viewBinding.bottomLabel.visibility)

        // setText fires the input's text watchers as typing would, which is what clears the error.
        view.input!!.setText("secret12")
        assertEquals(listOf("secret12"), typed)
        assertNull(view.error)
        assertEquals(View.VISIBLE, view.viewBinding.bottomLabel.visibility)
    }
}
