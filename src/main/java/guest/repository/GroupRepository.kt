package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/**
 * Groups are addressed by Int id. Create and update return the resulting GroupEntity, while delete
 * reports only a Boolean.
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
    ): t_2<Result<GroupEntity, CustomError>>

    /**
     * Updates an existent group
     */
    fun updateGroup(
        groupId: Int,
        name: String
    ): t_2<Result<GroupEntity, CustomError>>

    /**
     * Delete an existent group
     */
    fun deleteGroup(groupId: Int): t_2<Result<Boolean, CustomError>>

}
