/*
 * Declares one suspending call that returns a PellaRexEntity.
 */
package user.datasource

import net.wellavik.core.core_domain_user.domain.entities.pellarex.PellaRexEntity

interface PellaRexDataSource {
    suspend fun getPellaRex(): PellaRexEntity
}
