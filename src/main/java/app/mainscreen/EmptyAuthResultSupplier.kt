package app.mainscreen

import ko.b_2
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData

/**
 * Returns b_2.f0() on every call, taking no input.
 */
object EmptyAuthResultSupplier : () -> b_2<Triple<Boolean, AuthJsGatewayData?, String>> {
    override fun invoke(): b_2<Triple<Boolean, AuthJsGatewayData?, String>> {
        return b_2.f0()
    }
}
