package survey2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer

/**
 * A survey screen painted with a colour scheme of type T. Once its view exists it finds its
 * views (bindViews), applies the scheme it was given, if any, reads its arguments
 * (loadArguments) and fills itself (setupContent, then populateContent). Answer screens report their
 * answers through validateAnswers and collectAnswers.
 */
abstract class ThemedStyleBase<T : ColorScheme> : Fragment() {

    /** The scheme to paint with; setting it paints a screen whose view already exists. */
    var scheme: T? = null
        set(value) {
            field = value
            if (view != null) value?.let { applyColorScheme(it) }
        }

    /** Told whether the screen's answers may be submitted yet. */
    var validationListener: ValidationListener = ValidationListener { }

    /** Where the screen's answers go; the survey sets it when it shows the screen. */
    lateinit var submitListener: SurveySubmitListener

    abstract fun applyColorScheme(colorScheme: T)

    open fun bindViews(view: View) {}

    open fun loadArguments(bundle: Bundle?) {}

    open fun setupContent(savedInstanceState: Bundle?) {}

    open fun populateContent(savedInstanceState: Bundle?) {}

    /** Whether every answer given is acceptable; screens without checks accept all. */
    open fun validateAnswers(): Boolean = true

    open fun collectAnswers(): MutableList<SurveyAnswer> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Painted before it fills itself: a screen may build its views with the scheme.
        scheme?.let { applyColorScheme(it) }
        loadArguments(arguments)
        setupContent(savedInstanceState)
        populateContent(savedInstanceState)
    }
}
