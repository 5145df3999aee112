/*
 * Contract for a Boolean menu check keyed by event and menu ids, returned as a Single Result.
 */
package app.weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface WeltaNixSource {

    fun checkMenuAccess(eventId : Int, menuId : Int): Single<Result<Boolean, ErrorResponse>>
}
