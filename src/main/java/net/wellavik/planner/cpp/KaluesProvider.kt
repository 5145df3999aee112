/*
 * A singleton that loads native-lib and reads configuration strings from native functions, some of
 * them taking a country code. Three private functions are wrapped in read-only properties whose
 * getters call native code on every access, so nothing is cached here.
 */
package net.wellavik.planner.cpp

object KaluesProvider {

    /**
     * Always passes the function's default country code, because callers of the property cannot
     * supply another one.
     */
    val googleSigningRequestIdToken: String
        get() = googleSigningRequestIdToken()

    val pusherPrdKey: String
        get() = pusherPrdKey()

    val pusherPreKey: String
        get() = pusherPreKey()
    /**
     * Runs once, on first access to the object, so the library is loaded before any native call.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private external fun googleSigningRequestIdToken(countryCode: String = "iN"): String

    private external fun pusherPrdKey(countryCode: String = "iN"): String

    private external fun pusherPreKey(countryCode: String = "iN"): String

    external fun apiAuthPwd(): String

    external fun apiAuthUser(): String

    external fun apiPartner(): String

    external fun comscoreProjectId(): String

    external fun consentCdnLocation(): String

    external fun consentDomainId(countryCode: String = "iN"): String

    external fun consentTestDomainId(countryCode: String = "iN"): String

    external fun firebaseProjectApiKey(countryCode: String = "iN"): String

    external fun firebaseProjectAppId(countryCode: String = "iN"): String

    external fun pusherChannelAnonymousPrefix(): String

    external fun pusherChannelSignedPrefix(): String

    external fun pusherEndPoint(): String

    external fun stripePrdPublishableKey(): String

    external fun stripePrePublishableKey(): String
}
