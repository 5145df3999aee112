package survey2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talsano.surveys.entities.survey.theme.ColorScheme

/**
 * A survey card (a question, a call to action, the submit footer) painted with a colour scheme
 * of type T. Once its view exists it finds its views (bindViews), fills itself (populateContent,
 * then setupViews) and applies the scheme it was given, if any.
 */
abstract class BaseSurveyFragment<T : ColorScheme> : Fragment() {

    /** The scheme to paint with; setting it paints a card whose view already exists. */
    var scheme: T? = null
        set(value) {
            field = value
            if (view != null) value?.let { applyColorScheme(it) }
        }

    /** Where the card's answers go; answers given before the survey sets one are dropped. */
    var answerHandler: AnswerHandler = AnswerHandler { }

    /** Told when the user submits the card; the survey sets it when it shows the card. */
    var submitListener: SubmitListener = SubmitListener { }

    abstract fun applyColorScheme(colorScheme: T)

    open fun bindViews(view: View) {}

    open fun populateContent(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    /** Enables or disables the card's submit action, when it has one. */
    open fun updateSubmitState(submitEnabled: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        populateContent(savedInstanceState)
        setupViews(savedInstanceState)
        scheme?.let { applyColorScheme(it) }
    }
}
