/*
 * Supplies subjects for auth results, each a triple of a flag, optional gateway data and a string;
 * since the subject starts empty, subscribers receive nothing until the first triple is pushed.
 */
package app.mainscreen

import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData

/**
 * Returns BehaviorSubject.create() on every call, taking no input.
 */
object EmptyAuthResultSupplier : () -> BehaviorSubject<Triple<Boolean, AuthJsGatewayData?, String>> {
    override fun invoke(): BehaviorSubject<Triple<Boolean, AuthJsGatewayData?, String>> {
        return BehaviorSubject.create()
    }
}
