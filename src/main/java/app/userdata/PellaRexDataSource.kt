/*
 * Declares the contract for fetching the PellaRex entity from a remote source.
 */
package app.userdata

import net.wellavik.core.core_domain_user.data.entities.pellarex.RemotePellaRexEntity

interface PellaRexDataSource {
    suspend fun getPellaRex(): RemotePellaRexEntity
}
