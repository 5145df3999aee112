/*
 * Contract for the current session's user, its settable id, agent and token, two lazy signal
 * subjects and a reset.
 */
package session

import io.reactivex.subjects.PublishSubject
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

interface UserSession {
    val user: UserEntity
    fun setCustomUserId(id: String?)
    val userSignal: Lazy<PublishSubject<Any>>
    val sessionSignal: Lazy<PublishSubject<Any>>
    fun reset()
    fun setUserAgent(userAgent: String)
    fun setDeviceToken(deviceToken : String?)
}
