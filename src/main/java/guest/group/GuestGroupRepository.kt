/*
 * Contract for putting a list of guest ids into one group, answering asynchronously with a Boolean
 * result or an ErrorResponse.
 */
package guest.group

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestGroupRepository{
    fun addGuestsToGroup(guestIdList: List<Int>,
                         groupId: Int):
            Single<Result<Boolean, ErrorResponse>>
}
