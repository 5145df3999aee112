package net.wellavik.core.core_domain_auth.domain.entities.responses

import java.io.Serializable

/**
 * What a web page hands over when it asks for the log-in or sign-up screen: where the user came
 * from (tracking section and dimensions, the page to return to), the device's guid and the page's
 * JavaScript callback for the result.
 */
class AuthJsGatewayData(val response: Response? = null) : Serializable {
    class Response(val referrer: Referrer? = null, val guid: String? = null, val callback: String? = null) : Serializable

    class Referrer(
        val section: String? = null,
        val customDimensions: HashMap<String, String>? = null,
        val url: String? = null,
        val reduced: String? = null,
        val originZone: Int? = null,
    ) : Serializable
}
