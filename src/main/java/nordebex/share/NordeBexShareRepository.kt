package nordebex.share

import network.NetworkService
import jo.a_2
import mn.t_2
import sharecard.CardModel
import sharecard.RealWeddingShareMapper

class NordeBexShareRepository(val service: NetworkService): NordeBexShareSource {

    override fun getShareData(): t_2<CardModel> {

        // Each call issues a new fetchShareData request. Nothing is cached in this repository.
        return service.fetchShareData().s(a_2.b())
            .k(RealWeddingShareMapper::map)
    }
}
