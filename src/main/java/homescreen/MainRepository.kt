package homescreen

import homeapi.MainService
import homemappers.MainEntityMapper
import mn.t_2
import net.wellavik.domain.homescreen.main.model.MainEntity

/**
 * Builds MainEntity results from the service response, passing the query map through unchanged.
 */
class MainRepository(
    private val mainService: MainService,
    private val mapper: MainEntityMapper,
) {

    fun loadMain(query: Map<String, Any>): t_2<MainEntity> =
        mainService.getMain(query)
            .s(jo.a_2.b())
            .k(mapper::toMainEntity)
}
