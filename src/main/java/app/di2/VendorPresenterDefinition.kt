/*
 * Supplies VendorPresenter to Koin as an implementation that the shared HttpClient creates, which
 * GetCheckListUseCaseDefinition then resolves by this type.
 */
package app.di2

import services.VendorPresenter
import com.bravatec.android.lib.http_client.client.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VendorPresenterDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, VendorPresenter> {
    /**
     * VendorPresenter is handed to client.create like the other service interfaces, so it must be
     * a type the client can implement.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): VendorPresenter =
        client.create(VendorPresenter::class.java, baseUrl.value)
}
