package registry

import mn.t_2
import registrymodel.CardContent
import registrymodel.toCardContent
import services.CategoryView

class RegistryUseCaseImpl(private val service: CategoryView) : RegistryUseCase {
    override fun execute(): t_2<CardContent> {
        // The lambda converts the service's registry data into a CardContent.
        return service.getRegistryData().s(jo.a_2.b()).k { registryData -> toCardContent(registryData) }
    }
}
