package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

/**
 * Body of the API's answers; a non-null error carries the service's code and message.
 */
open class RemoteResponse(val error: RemoteError? = null) {
    class RemoteError(val code: Int? = null, val message: String? = null)
}
