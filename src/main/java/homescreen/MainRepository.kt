/*
 * Loads the home screen data: invoking the repository with a query calls the main service on the
 * IO scheduler and maps the reply with toMainEntity.
 */
package homescreen

import api.MainService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import mapper.MainEntityMapper
import net.wellavik.domain.homescreen.main.model.MainEntity

class MainRepository(
    private val mainService: MainService,
    private val mapper: MainEntityMapper,
) {

    operator fun invoke(query: Map<String, Any>): Single<MainEntity> =
        mainService.getMain(query)
            .subscribeOn(Schedulers.io())
            .map(mapper::toMainEntity)
}
