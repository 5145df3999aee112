/*
 * Declares the create, update and delete operations for groups, each returning a Single that wraps
 * a Result with CustomError as its error type.
 */
package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/**
 * Create and update return the saved GroupEntity, while delete reports only a Boolean; groupId
 * selects the existing group.
 */
interface GroupRepository {

    /***************
     * Groups
     ***************/

    /**
     * Creates a new group
     */
    fun createGroup(
        name: String
    ): Single<Result<GroupEntity, CustomError>>

    /**
     * Updates an existent group
     */
    fun updateGroup(
        groupId: Int,
        name: String
    ): Single<Result<GroupEntity, CustomError>>

    /**
     * Delete an existent group
     */
    fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>>

}
