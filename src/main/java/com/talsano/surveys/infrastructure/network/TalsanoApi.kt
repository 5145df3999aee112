package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.Survey
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The survey server: e() loads the surveys this app may show; a() reports the app's install;
 * b() sends the answered questions waiting to be sent.
 */
interface TalsanoApi {

    @GET("mobile/surveys")
    suspend fun e(): SurveysConfigResponse

    @POST("mobile/installed")
    suspend fun a()

    @POST("mobile/answers")
    suspend fun b(@Body answers: AnsweredSurveyStatusRequestSet)
}

/** The surveys to show (a) and whether the server still waits for the install report (c). */
class SurveysConfigResponse(
    @Json(name = "surveys") val a: List<Survey> = emptyList(),
    @Json(name = "send_installed") val c: Boolean = false,
)
