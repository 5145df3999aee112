/*
 * Binds a plain selectable answer row with no comment input. Construction applies the
 * scheme-dependent outline, background color, ripple and selection drawable once. Each bind
 * restyles the row for the checked state, then sets the answer text, check mark and click
 * listener.
 */
package surveyanswers

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import app.survey.manager.IdResources
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

/**
 * ViewHolder responsible for binding radio-based answer options
 * inside the survey UI list.
 */
class RadioAnswerViewHolder(itemView: View,
private val colorScheme: MicroColorScheme,
isMultiQuestion: Boolean
) : BaseAnswerViewHolder(itemView) {

    private val radioButton: AppCompatRadioButton = itemView.findViewById(IdResources.questionRadioButton)
    private val answerText: TextView = itemView.findViewById(IdResources.questionAnswerText)
    private val background: View = itemView.findViewById(IdResources.questionBackground)

    /**
     * isMultiQuestion only selects the drawable: true gives a checkbox style and false a radio
     * style, on the same AppCompatRadioButton.
     */
    init {
        applyRoundedOutline(itemView)
        applyBackgroundColor(background, colorScheme)
        radioButton.background = createRippleBackground(colorScheme)
        radioButton.buttonDrawable = createButtonDrawable(colorScheme, isMultiQuestion)
    }

    /**
     * Binds the question answer to the radio button and text
     * and applies click behaviour.
     */
    private fun bindAnswer(
        answer: QuestionPointAnswer,
        isChecked: Boolean,
        listener: View.OnClickListener
    ) {
        answerText.setText(answer.possibleAnswer)
        radioButton.isChecked = isChecked
        // The listener goes on the whole row, so a tap anywhere reaches the caller. The holder
        // never changes the checked state itself; it shows whatever isChecked the next bind passes
        // in.
        itemView.setOnClickListener(listener)
    }

    /**
     * Binds the radio-based answer row including selection styling.
     */
    fun bind(
        answer: QuestionPointAnswer,
        isChecked: Boolean,
        callback: View.OnClickListener
    ) {
        // Tint and text appearance are reset for both states on every bind, because a recycled
        // holder may still show the previous row's selection styling.
        applyBackgroundTint(itemView, isChecked, colorScheme)
        applyTextColor(answerText, isChecked, colorScheme)
        bindAnswer(answer, isChecked, callback)
    }
}
