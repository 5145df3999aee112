package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

/**
 * The guest layer takes no id. Update and reset report only a Boolean, so read the resulting state
 * back with getElnoRiaInfo.
 */
interface ElnoRiaRepository {

    /**
     * Get information of guest layer to create a new guest
     */
    fun getElnoRiaInfo(): Single<Result<ElnoRiaInfoEntity, CustomError>>

    /**
     * Update information of guest layer to display information on new guests
     */
    fun updateElnoRiaInfo(elnoRiaInfo: ElnoRiaInfoInput):
            Single<Result<Boolean, CustomError>>

    /**
     * Resets the guest layer
     */
    fun resetElnoRia(): Single<Result<Boolean, CustomError>>

}
