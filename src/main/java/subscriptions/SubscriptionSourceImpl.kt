/*
 * Loads deals by the given ids from the deal repository and reports them as subscription results.
 * The vararg ids are passed on as a list. Stream errors are turned into a Failure wrapping
 * Unexpected, and then the error in every Failure is replaced by a use-case error. Success results
 * pass through unchanged.
 */
package subscriptions

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import deals.DealRepository
import io.reactivex.rxjava3.core.Single

class SubscriptionSourceImpl(
    private val repository: DealRepository
) : SubscriptionSource {

    override fun fetchSubscriptions(vararg dealIds: Int): Single<Result<Any, ErrorResponse>> {
        return repository.getDealsByIds(dealIds.toList())
            // any stream error becomes an Unexpected failure
            .onErrorResumeNext { error: Throwable -> Single.just(Failure(Unexpected(cause = error))) }
            // repository errors are mapped to use-case errors
            .map {
                when (val result: Result<Any, CustomError> = it) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * The when has only an else branch, so every CustomError, Unexpected included, becomes
     * NotSubscribed with the original error as its cause.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse = run {
        when (error) {
            else -> SubscriptionError.NotSubscribed(error)
        }
    }
}
