/*
 * Binds a selectable answer row that carries a free-text comment input, styled from a
 * MicroColorScheme. Scheme-dependent drawables and colors are applied once at construction, and
 * each bind applies the styling for the checked state. bind first sets the background tint and
 * text appearance, then bindAnswer fills in the text, check state and row click listener. The
 * comment input is shown only while the row is checked.
 */
package surveyanswers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import app.survey.manager.IdResources
import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.widgets.MicroTalsanoTextInput

/**
 * ViewHolder responsible for the comment(free text)-based answer item. Includes a text input view
 * that can be expanded/collapsed depending on selection state.
 */
class CommentAnswerViewHolder(itemView: View,
private val colorScheme: MicroColorScheme,
isMultiQuestion: Boolean
) : BaseAnswerViewHolder(itemView) {

    /**
     * Views are looked up once per holder. A missing ID makes findViewById return null, and
     * assigning it to these non-null properties throws during construction.
     */
    private val radioButton: AppCompatRadioButton = itemView.findViewById(IdResources.questionCommentRadioButton)
    private val answerText: TextView = itemView.findViewById(IdResources.questionCommentAnswerText)
    private val background: View = itemView.findViewById(IdResources.questionCommentBackground)
    private val commentInput: MicroTalsanoTextInput =
        itemView.findViewById(IdResources.questionCommentInput)

    /**
     * These settings depend only on the scheme and the question type, so they are done once rather
     * than on every bind. isMultiQuestion picks a checkbox-style or radio-style drawable for the
     * same radio button.
     */
    init {
        applyRoundedOutline(itemView)
        applyBackgroundColor(background, colorScheme)
        radioButton.background = createRippleBackground(colorScheme)
        radioButton.buttonDrawable = createButtonDrawable(colorScheme, isMultiQuestion)
        commentInput.e(colorScheme)
    }

    /**
     * Binds the question answer to the radio button and text
     * and applies click behaviour.
     */
    fun bindAnswer(
        answer: QuestionPointAnswer,
        isChecked: Boolean,
        listener: View.OnClickListener
    ) {
        answerText.setText(answer.possibleAnswer)
        radioButton.isChecked = isChecked
        itemView.setOnClickListener(listener)

        // The callback writes the value it receives into the bound answer object itself, so
        // comment text is kept on the model rather than in the view.
        commentInput.h(answer.comment, isChecked) { value: String -> answer.comment = value }

        // Height 0 keeps the input in the layout but hides it, while WRAP_CONTENT shows it at its
        // natural size. Both branches are set on each bind because a recycled holder may still
        // carry the previous row's height.
        commentInput.layoutParams =
            (commentInput.layoutParams as ViewGroup.LayoutParams).apply {
                height =
                    if (isChecked) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else 0
            }
    }

    /**
     * Binds the comment answer row including selection styling
     * and comment input logic.
     */
    fun bind(
        answer: QuestionPointAnswer,
        isChecked: Boolean,
        callback: View.OnClickListener
    ) {
        // For a checked row, the root's background drawable is tinted with colorScheme.a() using
        // SRC_IN; for an unchecked row it is tinted transparent. The root view therefore needs a
        // background drawable.
        applyBackgroundTint(itemView, isChecked, colorScheme)
        applyTextColor(answerText, isChecked, colorScheme)
        bindAnswer(answer, isChecked, callback)
    }
}
