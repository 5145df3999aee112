/*
 * Retrofit interface that POSTs an ExperimentInput body to a path built from the experiment and
 * bucketing ids, and returns the decoded Experiment.
 */
package experiments.api

import app.experiment.Experiment
import experiment.ExperimentInput
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ExperimentApi {
    @POST("experiments/{experimentId}/{bucketingId}")
    suspend fun getExperiment(
        @Path("experimentId") experimentId: String,
        @Path("bucketingId") bucketingId: String,
        @Body input: ExperimentInput
    ): Experiment
}
