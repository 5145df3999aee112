package app.repository

import com.bravatec.android.lib.base.interfaces.Converter
import app.userdata.PellaRexDataSource as ShareCountdownDataSource
import user.datasource.PellaRexDataSource as UserRepository
import net.wellavik.core.core_domain_user.domain.entities.pellarex.PellaRexEntity

class UserRepositoryImpl(
    private val remoteDS: ShareCountdownDataSource
) : UserRepository, Converter {

    /**
     * No user id is passed here; the remote result is mapped to PellaRexEntity via convert.
     */
    override suspend fun getPellaRex(): PellaRexEntity {
        return convert(remoteDS.getPellaRex(), PellaRexEntity::class)
    }
}
