package survey.di

import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import survey.SurveyController
import survey.SurveyPromptController
import org.koin.core.qualifier.named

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
