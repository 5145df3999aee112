package question

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer

/**
 * A survey question whose answer is read when the user moves on. Once its view exists it finds
 * its views, sets itself up and applies its scheme; it tells answerListener whether an answer is
 * ready to be sent.
 */
abstract class SurveyQuestionFragment<T : ColorScheme> : Fragment() {

    /** Told whether the question holds an answer that can be sent. */
    fun interface AnswerListener {
        fun setAnswerReady(ready: Boolean)
    }

    /** The scheme the question is painted with. */
    var scheme: T? = null

    var answerListener: AnswerListener = AnswerListener { }

    protected abstract fun applyColorScheme(colorScheme: T)

    abstract fun bindViews(view: View)

    abstract fun setupView(savedInstanceState: Bundle?)

    abstract fun getAnswers(): List<SurveyAnswer>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupView(savedInstanceState)
        scheme?.let { applyColorScheme(it) }
    }

    companion object {
        /** How a date answer is written, e.g. "2026-06-20". */
        @JvmStatic
        fun answerDateFormat(): String = "yyyy-MM-dd"
    }
}
