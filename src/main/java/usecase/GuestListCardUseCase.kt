/*
 * Loads the home screen's guest list card on the IO scheduler and yields only the response field
 * of the served reply.
 */
package usecase

import api.GuestListCardService
import com.bravatec.android.lib.http_client.client.HttpClient
import guestlist.PrileTro
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads the guest list card of the home screen. */
class GuestListCardUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {

    /**
     * apiUrl.value is first read when execute is called, not when the use case is built.
     */
    fun execute(): Single<PrileTro> =
        httpClient.create(GuestListCardService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.response }
}
