/*
 * Contract for loading all friends at once as one list wrapped in a Result, with a CustomError on
 * failure.
 */
package app.messages.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity

interface FriendRepository {

    fun getAll(): Single<Result<List<FriendEntity>, CustomError>>
}
