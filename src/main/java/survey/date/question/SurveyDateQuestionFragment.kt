/*
 * Shows a survey question answered with a date. Tapping the input container opens a
 * DatePickerDialog, and the picked day becomes selectedDate, which is displayed and then returned
 * by getAnswers. setupView uses the views found by bindViews. Within setupView, the set listener
 * is built before the dialog that captures it. The chosen date and the dialog's own state are
 * saved under two keys and read back in setupView.
 */
package survey.date.question

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.survey.color.ColorUtil
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import survey2.ClickAction
import question.SurveyQuestionFragment
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import app.survey.manager.StringResources
import app.survey.manager.StyleResources

internal class SurveyDateQuestionFragment : SurveyQuestionFragment<MicroColorScheme>() {
    companion object

    /**
     * Stores the survey point in the arguments under the SURVEY_POINT key.
     */
    object Factory {

        @JvmStatic
        fun newInstance(
                surveyPoint: SurveyQuestionSurveyPoint
        ): SurveyDateQuestionFragment =
                SurveyDateQuestionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("SURVEY_POINT", surveyPoint)
                    }
                }
    }

    /**
     * Stays null until a date is picked or restored; while it is null, getAnswers returns an empty
     * list.
     */
    private var selectedDate: Date? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var dateSetListener: DatePickerDialog.OnDateSetListener? = null

    private lateinit var inputContainer: View
    private lateinit var inputTextView: TextView

    private fun createDialog(date: Date?) {
        // With no date given, the calendar holds the current day, so the picker opens on today.
        val cal = Calendar.getInstance()
        date?.let { cal.time = it }
        // Without a context no dialog is made, and taps on the input container do nothing.
        context?.let {
            datePickerDialog = DatePickerDialog(it,
                    StyleResources.datePickerDialogTheme,
                    dateSetListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH))
        }
    }

    private fun restoreDialogState(bundle: Bundle?) {
        datePickerDialog?.apply {
            bundle?.run {
                onRestoreInstanceState(this)
            }
        }
    }

    private fun showDate(date: Date?) {
        // Only a non-null date marks the answer ready; a null date leaves selectedDate and the
        // text unchanged.
        answerListener.setAnswerReady(date != null)
        if (date == null) {
            return
        }

        selectedDate = date
        Calendar.getInstance().apply {
            time = date

            val day = get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH counts from zero, so a MONTH of 2 is displayed as 3.
            val month = get(Calendar.MONTH) + 1
            val year = get(Calendar.YEAR)
            inputTextView.text = getString(StringResources.dateDisplayFormat, day, month, year)
        }
    }

    public override fun applyColorScheme(colorScheme: MicroColorScheme) {
        // The text uses the scheme color as it is, while the background gets that color after
        // ColorUtil.applyOpacity. SRC_IN keeps the drawable's shape and replaces its colors with
        // the tint.
        val color = ColorUtil.applyOpacity(
                colorScheme.a(),
                MicroColorControlOpacity.AnswerBackground.e()
        )
        val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
        inputTextView.background.colorFilter = filter
        inputTextView.setTextColor(colorScheme.a())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.questionDate, container, false)
    }

    override fun bindViews(view: View) {
        inputContainer = view.findViewById(IdResources.dateInputContainer)
        inputTextView = view.findViewById(IdResources.dateInput)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        inputContainer.setOnClickListener(object : ClickAction() {
            override fun onClicked(view: View) {
                datePickerDialog?.show()
            }
        })

        // Must be assigned before createDialog, because the dialog is built with the listener
        // reference it holds at that moment; if assigned later, picks would never reach showDate.
        // The picker's zero-based month matches Calendar.set, and the current time of day is kept.
        dateSetListener = DatePickerDialog.OnDateSetListener {
            _, year, month, day ->
            Calendar.getInstance().apply {
                set(year, month, day)
                showDate(time)
            }
        }

        // A missing state or value gives null, which opens the picker on today and leaves the
        // answer not ready.
        val date = savedInstanceState?.getSerializable("SELECTED_DATE") as? Date
        createDialog(date)
        showDate(date)
        // Runs after createDialog, because restoring needs an existing dialog.
        restoreDialogState(savedInstanceState?.getBundle("QuestionDateFragment.internal_state"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones setupView reads.
        outState.putSerializable("SELECTED_DATE", selectedDate)
        outState.putBundle("QuestionDateFragment.internal_state", datePickerDialog?.onSaveInstanceState())
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("SimpleDateFormat")
    override fun getAnswers(): List<SurveyAnswer> {
        selectedDate?.let {
            val answer = SurveyAnswer()
            answer.c = SimpleDateFormat(SurveyQuestionFragment.answerDateFormat()).format(it)
            return listOf(answer)
        }
        return listOf()
    }
}
