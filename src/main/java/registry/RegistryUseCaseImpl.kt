/*
 * Fetches registry data from RegistryService, subscribing on the IO scheduler, and maps the result
 * to CardContent through toCardContent; errors reach subscribers through the Single unchanged.
 */
package registry

import api.RegistryService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import registrymodel.CardContent
import registrymodel.toCardContent

class RegistryUseCaseImpl(private val registryService: RegistryService) : RegistryUseCase {
    override fun execute(): Single<CardContent> {
        return registryService.getRegistryData().subscribeOn(Schedulers.io()).map { registryData -> toCardContent(registryData) }
    }
}
