package config.server

import android.net.Uri
import serverkey.ServerConfigKey

interface ServerConfig {
    fun rootDomain(): String
    fun schemeName(): String

    // Server Subdomains
    fun apiHost(): String
    fun mobileHost(): String
    fun bpApiHost(): String
    fun webSubdomain(): String
    fun webHost(): String

    // Already Computed
    fun isOwnDomain(domain: String?): Boolean {
        // Null is never own. The root domain itself and any host ending in a dot followed by it
        // both match.
        return domain != null && (domain == rootDomain() || domain.endsWith("." + rootDomain()))
    }

    fun mobileBaseUrl(): String {
        return "https://" + mobileHost()
    }

    fun bpApiBaseUrl(): String {
        return "https://" + bpApiHost()
    }

    fun webBaseUrl(): String {
        return "https://" + webHost()
    }

    fun loginUrl(): String {
        val loginUrl = "${webBaseUrl()}/users-login.php"
        val redirectLoginUrl = "${webBaseUrl()}/app-loginresult.php"
        return "${loginUrl}?r=${redirectLoginUrl}"

    }

    fun signupUrl(): String {
        val signupUrl = "${webBaseUrl()}/users-signup.php"
        val redirectLoginUrl = "${webBaseUrl()}/app-loginresult.php"
        return "${signupUrl}?r=${redirectLoginUrl}"
    }

    fun apiUrl(): String = "https://" + apiHost()

    /**
     * apiVersion, bpApiVersion and gpApiVersion all read the CORE entry, so each of them returns
     * 2.5.
     */
    fun apiVersion(): String = apiVersions[ServerConfigKey.CORE].orEmpty()

    fun bpApiUrl(): String = bpApiBaseUrl()

    fun bpApiVersion(): String = apiVersions[ServerConfigKey.CORE].orEmpty()

    fun gpApiUrl(): String = "https://gpapi." + rootDomain()

    fun gpApiVersion(): String = apiVersions[ServerConfigKey.CORE].orEmpty()

    fun siteUrl(): String = webBaseUrl()

    fun buildUrl(path: String): Uri = Uri.parse(webBaseUrl() + path)

    fun coreUrl(): String {
        return "${bpApiBaseUrl()}/core"
    }

    fun userUrl(): String {
        return "${bpApiBaseUrl()}/user"
    }

    fun toolsUrl(): String {
        return "${bpApiBaseUrl()}/tools"
    }

    fun appUsersUrl(): String {
        return "https://${apiHost()}/app_users"
    }

    // Api versions
    fun onboardingVersion(): String {
        return apiVersions[ServerConfigKey.NATIVE_ONBOARDING].orEmpty()
    }

    fun homeVersion(): String {
        return apiVersions[ServerConfigKey.NATIVE_HOME].orEmpty()
    }

    /**
     * With the flag on this returns the HSC v2 entry, v9. Otherwise it returns the plain vendors
     * entry, v8.
     */
    fun vendorsVersion(isHSCv2Enabled: Boolean): String {
        return if (isHSCv2Enabled) {
            apiVersions[ServerConfigKey.NATIVE_VENDORS_HSC_V2].orEmpty()
        } else {
            apiVersions[ServerConfigKey.NATIVE_VENDORS].orEmpty()
        }
    }

    fun vendorsHscV2Version(): String {
        return apiVersions[ServerConfigKey.NATIVE_VENDORS_HSC_V2].orEmpty()
    }

    fun pusherVersion(): String {
        return apiVersions[ServerConfigKey.PUSHER].orEmpty()
    }

    fun chatVersion(): String {
        return apiVersions[ServerConfigKey.NATIVE_CHAT].orEmpty()
    }

    fun checklistVersion(): String {
        return apiVersions[ServerConfigKey.NATIVE_CHECKLIST].orEmpty()
    }

    fun inboxVersion(): String {
        return apiVersions[ServerConfigKey.NATIVE_INBOX].orEmpty()
    }


    fun resolveShortUrl(shortUrl: String): Uri

    fun isNotWwwSubdomain(): Boolean {
        return "www" != webSubdomain()
    }


    /**
     * The getter builds a new HashMap on every access. Changes made to a returned map are
     * therefore lost and never reach the version accessors.
     */
    val apiVersions: HashMap<ServerConfigKey, String>
        get() = hashMapOf(
            Pair(ServerConfigKey.CORE, "2.5"),
            Pair(ServerConfigKey.PUSHER, "2.5"),
            Pair(ServerConfigKey.NATIVE_ONBOARDING, "2.5"),
            Pair(ServerConfigKey.NATIVE_VENDORS, "v8"),
            Pair(ServerConfigKey.NATIVE_VENDORS_HSC_V2, "v9"),
            Pair(ServerConfigKey.NATIVE_CHAT, "v3"),
            Pair(ServerConfigKey.NATIVE_HOME, "v8"),
            Pair(ServerConfigKey.NATIVE_CHECKLIST, "v1"),
            Pair(ServerConfigKey.NATIVE_INBOX, "v1")
        )

}
