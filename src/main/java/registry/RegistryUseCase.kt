/*
 * Binds the generic DataRepository to CardContent for registry use cases.
 */
package registry

import registrymodel.CardContent
import usecase.DataRepository

interface RegistryUseCase : DataRepository<CardContent>
