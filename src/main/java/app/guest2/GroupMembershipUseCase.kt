/*
 * Contract for a group membership query keyed by groupId, emitting one Result.
 */
package app.guest2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GroupMembershipUseCase {
    fun checkMembership(groupId: Int): Single<Result<Boolean, ErrorResponse>>
}
