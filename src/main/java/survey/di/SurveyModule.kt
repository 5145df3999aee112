package survey.di

import bt0.bind
import bt0.module
import app.koin.context.androidContext
import survey.SurveyController
import survey.SurveyPromptController
import values.named

val module = module {
    // Builds a new controller on each request and serves it as SurveyController; the last argument
    // is looked up by name.
    factory {
        SurveyPromptController(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("Survey.eventSentKey"))
        )
    } bind SurveyController::class
}
