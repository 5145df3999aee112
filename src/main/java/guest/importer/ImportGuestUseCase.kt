/*
 * Contract for importing the guests described by an ImportGuestInput, emitting a Boolean on
 * success or an ErrorResponse on failure.
 */
package guest.importer

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput

interface ImportGuestUseCase {

    fun importGuest(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>>
}
