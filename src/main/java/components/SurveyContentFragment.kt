package components

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.AnswerSubmitter

/**
 * A survey question that answers as soon as a choice is made. Once its view exists it finds its
 * views, is painted with its scheme (before it fills itself, which may use the scheme) and fills
 * itself.
 */
abstract class SurveyContentFragment<T : ColorScheme> : Fragment() {

    /** The scheme the question is painted with. */
    var scheme: T? = null

    /** Where picked answers go; answers given before the survey sets one are dropped. */
    var answerSubmitter: AnswerSubmitter = AnswerSubmitter { }

    abstract fun bindViews(view: View)

    abstract fun applyColorScheme(colorScheme: T)

    abstract fun setupContent(bundle: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        scheme?.let { applyColorScheme(it) }
        setupContent(savedInstanceState)
    }
}
