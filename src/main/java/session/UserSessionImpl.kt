/*
 * Holds the session user in memory and writes setter values straight into it.
 */
package session

import io.reactivex.subjects.PublishSubject
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

class UserSessionImpl : UserSession {

    /**
     * Each subject is created on first access of its value; reset leaves both subjects untouched.
     */
    override val userSignal = lazy { PublishSubject.create<Any>() }
    override val sessionSignal = lazy { PublishSubject.create<Any>() }

    override var user = UserEntity()

    override fun setCustomUserId(id: String?) {
        user.idCustomUser = id
    }

    override fun setUserAgent(userAgent: String) {
        user.userAgent = userAgent
    }

    override fun setDeviceToken(deviceToken: String?) {
        user.deviceToken = deviceToken
    }


    /**
     * Swaps in a new entity rather than clearing fields, so holders of the old user keep old
     * values.
     */
    override fun reset() {
        user = UserEntity()
    }

}
