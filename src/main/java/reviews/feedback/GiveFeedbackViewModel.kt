package reviews.feedback

/** The feedback screen's view model, under the name its screen and module ask for. */
typealias GiveFeedbackViewModel = GiveFeedbackViewModelImpl
