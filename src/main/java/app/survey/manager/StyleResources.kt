package app.survey.manager

/** Style resource ids read by this holder's users. */
object StyleResources {
    @JvmField val answerTextAppearance = R.style.answerTextAppearance
    @JvmField val datePickerDialogTheme = R.style.datePickerDialogTheme
    @JvmField val selectedAnswerTextAppearance = R.style.selectedAnswerTextAppearance
}
