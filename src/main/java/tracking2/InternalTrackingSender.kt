package tracking2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput

interface InternalTrackingSender {
    /**
     * The Boolean outcome comes wrapped in a Single, with failures typed as CustomError.
     */
    fun sendTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
