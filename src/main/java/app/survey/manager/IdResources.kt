/*
 * Re-exports the survey screens' view ids from the generated R class as @JvmField static fields.
 * Each is set when the object first loads rather than inlined, so Java switch labels cannot use
 * these ids. Field names match their ids, except the upper-case MICRO_CTA fields, which point at
 * lower-case ids such as micro_cta_submit_button.
 */
package app.survey.manager

/** View id resource ids read by this holder's users. */
object IdResources {
    /**
     * Sorted in ASCII order, so the upper-case names come first and camelCase ones such as
     * checkboxInputCheckbox follow. Underscored names such as talsano_divider fall in among the
     * lower-case names by their letters.
     */
    @JvmField val MICRO_CTA_CONTENT_INTRODUCTION = R.id.micro_cta_content_introduction
    @JvmField val MICRO_CTA_CONTENT_TITLE = R.id.micro_cta_content_title
    @JvmField val MICRO_CTA_SUBMIT_BUTTON = R.id.micro_cta_submit_button
    @JvmField val MICRO_CTA_SUBMIT_DIVIDER = R.id.micro_cta_submit_divider
    @JvmField val checkboxInputCheckbox = R.id.checkboxInputCheckbox
    @JvmField val checkboxInputCheckboxLabel = R.id.checkboxInputCheckboxLabel
    @JvmField val checkboxInputContainer = R.id.checkboxInputContainer
    @JvmField val checkboxInputErrorGroup = R.id.checkboxInputErrorGroup
    @JvmField val dateInput = R.id.dateInput
    @JvmField val dateInputContainer = R.id.dateInputContainer
    @JvmField val disclaimerContainer = R.id.disclaimerContainer
    @JvmField val disclaimerIcon = R.id.disclaimerIcon
    @JvmField val disclaimerLabel = R.id.disclaimerLabel
    @JvmField val divider = R.id.divider
    @JvmField val extremelyHappy = R.id.extremelyHappy
    @JvmField val extremelyUnhappy = R.id.extremelyUnhappy
    @JvmField val happy = R.id.happy
    @JvmField val leftText = R.id.leftText
    @JvmField val microQuestionTextInput = R.id.microQuestionTextInput
    @JvmField val neutral = R.id.neutral
    @JvmField val npsHorizontalLabel = R.id.npsHorizontalLabel
    @JvmField val npsLabelLeft = R.id.npsLabelLeft
    @JvmField val npsLabelRight = R.id.npsLabelRight
    @JvmField val npsRecycler = R.id.npsRecycler
    @JvmField val npsVerticalLabel = R.id.npsVerticalLabel
    @JvmField val questionAnswerText = R.id.questionAnswerText
    @JvmField val questionBackground = R.id.questionBackground
    @JvmField val questionCommentAnswerText = R.id.questionCommentAnswerText
    @JvmField val questionCommentBackground = R.id.questionCommentBackground
    @JvmField val questionCommentInput = R.id.questionCommentInput
    @JvmField val questionCommentRadioButton = R.id.questionCommentRadioButton
    @JvmField val questionRadioButton = R.id.questionRadioButton
    @JvmField val rightText = R.id.rightText
    @JvmField val selectedIcon = R.id.selectedIcon
    @JvmField val startIcon = R.id.startIcon
    /**
     * talsano_divider and talsano_submit_button keep the underscores of their ids, unlike the
     * camelCase fields around them.
     */
    @JvmField val talsano_divider = R.id.talsano_divider
    @JvmField val talsano_submit_button = R.id.talsano_submit_button
    @JvmField val textInputError = R.id.textInputError
    @JvmField val title = R.id.title
    @JvmField val unhappy = R.id.unhappy
}
