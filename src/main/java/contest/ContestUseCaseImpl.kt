/*
 * Loads the home screen's reward card. Each getCard call builds ContestService on the lazily
 * resolved API URL, subscribes on the IO scheduler and emits the response's payload.
 */
package contest

import api.ContestService
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import rewardmodel.RewardCardResult

class ContestUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) : ContestUseCase {

    override fun getCard(): Single<RewardCardResult> =
        httpClient.create(ContestService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.response }
}
