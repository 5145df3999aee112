package session

import io.reactivex.subjects.PublishSubject as b_2
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

interface UserSession {
    /**
     * reset replaces this object, so a reference kept across reset goes stale.
     */
    val user: UserEntity
    fun setCustomUserId(id: String?)
    val userSignal: Lazy<b_2<Any>>
    val sessionSignal: Lazy<b_2<Any>>
    fun reset()
    fun setUserAgent2(userAgent: String)
    fun setDeviceToken2(deviceToken : String?)
}
