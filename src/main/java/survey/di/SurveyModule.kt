package survey.di

import app.survey.manager.AnswersManager
import app.survey.manager.AnswersSender
import app.survey.manager.ConfigLoader
import app.survey.manager.PersistenceManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.talsano.surveys.infrastructure.network.TalsanoApi
import com.talsano.surveys.infrastructure.serialization.MoshiColorAdapter
import ml.Logger
import ml.TraitsDifferencesProvider
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import survey.SurveyController
import survey.SurveyPromptController
import org.koin.core.qualifier.named

/** The survey server's address (the tree names none). */
private const val SURVEY_API_URL = "https://api.talsano.com/"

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
            get(named("Survey.eventSentKey")),
            get(),
            get(),
            get(),
        )
    } bind SurveyController::class
    // The survey engine: what it keeps, its log, the survey server and the loader, answers and
    // sender over them, one each for the app.
    single { PersistenceManager() }
    single { Logger() }
    single {
        val moshi = Moshi.Builder().add(MoshiColorAdapter()).add(KotlinJsonAdapterFactory()).build()
        // The HTTP client is made on the first call, not as the app starts.
        val client by lazy { OkHttpClient() }
        Retrofit.Builder().baseUrl(SURVEY_API_URL).callFactory { client.newCall(it) }
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
            .create(TalsanoApi::class.java)
    }
    single { ConfigLoader(get(), get(), get()) }
    single { AnswersManager(get(), get(), TraitsDifferencesProvider()) }
    single { AnswersSender(get(), get(), get()) }
}
