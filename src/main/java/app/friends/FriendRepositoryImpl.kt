/*
 * Turns the remote friends list into domain FriendEntity objects inside an RxJava Single. Each
 * remote item is converted on its own, and a remote Failure passes through with its original
 * error.
 */
package app.friends

import app.messages.repository.FriendRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import messages.MessagesRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity

class FriendRepositoryImpl(
    private val remoteDS: MessagesRepository
) : FriendRepository, Converter {

    override fun getAll(): Single<Result<List<FriendEntity>, CustomError>> =
        remoteDS.getFriends()
            .map { result ->
                when (result) {
                    is Success -> {
                        val listFriend = mutableListOf<FriendEntity>()
                        result.value.forEach { remoteFriendEntity ->
                            try {
                                // An item whose conversion throws is dropped silently, so three
                                // remote items with one bad one give a Success of two. If every
                                // item fails, the result is an empty Success, not a Failure.
                                listFriend.add(convert(remoteFriendEntity, FriendEntity::class))
                            } catch (e: Exception) {
                                // DO NOTHING
                            }
                        }
                        Success(listFriend)
                    }
                    is Failure -> {
                        Failure(result.error)
                    }
                }
            }

}
