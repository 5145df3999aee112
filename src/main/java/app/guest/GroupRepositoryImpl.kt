/*
 * Implements GroupRepository by forwarding group creation, renaming and deletion to the remote
 * guest data source. Create and update pass each value the source emits, whole, to convert with
 * the GroupEntity class, while delete hands back the source's Single untouched.
 */
package app.guest

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import app.guest.remote.RemoteGuestDataSource
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import guest.repository.GroupRepository

class GroupRepositoryImpl(
    private val remoteGuestDS: RemoteGuestDataSource
) : GroupRepository, Converter {
    override fun createGroup(name: String): Single<Result<GroupEntity, CustomError>> =
        remoteGuestDS.createGroup(name)
            .map {
                convert(it, GroupEntity::class)
            }

    override fun updateGroup(
        groupId: Int,
        name: String
    ): Single<Result<GroupEntity, CustomError>> =
        remoteGuestDS.updateGroup(groupId, name)
            .map {
                convert(it, GroupEntity::class)
            }

    /**
     * No mapping is applied, so the Boolean Result from the remote source, Success or Failure,
     * reaches the caller as is.
     */
    override fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteGroup(groupId)
}
