/*
 * Contract for fetching concierge status as a Single emitting one Result, which holds either a
 * ChatEntity or a CustomError, so errors arrive as values.
 */
package app.messages.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput

interface ConciergeStatusRepository {

    fun getConciergeStatus(input: ConciergeStatusInput): Single<Result<ChatEntity, CustomError>>
}
