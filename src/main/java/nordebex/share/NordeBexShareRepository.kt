/*
 * Fetches share data from the network service, subscribing on the IO scheduler, and maps each
 * result to a CardModel with RealWeddingShareMapper.
 */
package nordebex.share

import api.NetworkService
import cards.CardModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import sharecard.RealWeddingShareMapper

class NordeBexShareRepository(val service: NetworkService): NordeBexShareSource {

    override fun execute(): Single<CardModel> {

        return service.fetchShareData().subscribeOn(Schedulers.io())
            .map(RealWeddingShareMapper::map)
    }
}
