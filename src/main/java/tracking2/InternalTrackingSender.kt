package tracking2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput

interface InternalTrackingSender {
    /**
     * The Boolean outcome comes wrapped in t_2, with failures typed as CustomError.
     */
    operator fun invoke(input: SendInternalTrackingsInput): t_2<Result<Boolean, CustomError>>
}
