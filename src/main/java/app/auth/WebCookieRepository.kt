/*
 * Reads and writes the WebView's session cookies through Android's CookieManager and compares them
 * with the user held by the session. Writes go through setCookies, clearCookies, setCookie and
 * setGpAnonIdCookie, each scoping values to the given domain. Reads parse the raw "name=value;
 * ..." string from getCookie by splitting on ";" and then "=". getAuthStatus checks the UC cookie
 * first and tkww-access-token second, comparing each with the matching field on userProvider.user.
 * getNormalizedCookies rebuilds a fixed seven-entry string with placeholders for missing entries,
 * and returns an empty string when neither token is present.
 */
package app.auth

import android.text.TextUtils
import android.webkit.CookieManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.Cookies
import session.UserSession
import logging.Logger

class WebCookieRepository(
    private val cookieManager: CookieManager,
    private val userProvider: UserSession
) : CookieRepository {

    /**
     * Tag under which flushes and auth-status checks are logged.
     */
    private val logTag = "COOKIES_MANAGER"

    /**
     * Removes all user authentication cookies for the given domain.
     */
    override fun clearCookies(url: String, domainName: String) {
        // Each of the six cookies is overwritten with an empty value on the dot-prefixed domain,
        // which hasCookieValue treats as absent; GUID is left as it is.
        val domainSuffix = "; domain=.$domainName"
        cookieManager.setCookie(url, "UC=$domainSuffix")
        cookieManager.setCookie(url, "tkww-access-token=$domainSuffix")
        cookieManager.setCookie(url, "tkww-refresh-token=$domainSuffix")
        cookieManager.setCookie(url, "USER_ID=$domainSuffix")
        cookieManager.setCookie(url, "USER_TIPO=$domainSuffix")
        cookieManager.setCookie(url, "PHPSESSID=$domainSuffix")
    }

    /**
     * Returns a normalized cookie string including all expected session cookies.
     * Returns an empty string if it holds no session token.
     */
    override fun getNormalizedCookies(domain: String): String? {
        // The domain is passed on as the URL for CookieManager.getCookie.
        val cookies = buildCookieString(domain)

        return when {
            // Example: a jar "UC=abc; USER_ID=7" yields "UC=abc;tkww-access-token=null;..." and is
            // returned, while a jar with neither UC nor tkww-access-token holds only "null"
            // placeholders and becomes "".
            !hasValidCookies(cookies) -> ""
            else -> cookies
        }
    }

    override fun flushCookies() {
        Logger.forTag(logTag).log("Cookie Flush")
        // Writes the in-memory cookie jar to persistent storage so earlier writes survive a
        // process restart.
        cookieManager.flush()
    }

    override fun fillUserFromCookies(cookies: String, currentUser: UserEntity) {
        // Copies each recognised cookie into the matching UserEntity field; unrecognised keys are
        // ignored and a key seen twice keeps the later value.
        cookies.split(";").forEach { rawCookie ->
            val (key, value) = rawCookie.trim().split("=").let {
                // Entries with no "=" are skipped instead of failing the destructuring.
                if (it.size > 1) it[0] to it[1] else return@forEach
            }

            when (key) {
                "UC" -> currentUser.uc = value
                "USER_ID" -> currentUser.userId = value
                "GUID" -> currentUser.guid = value
                "USER_TIPO" -> currentUser.userType = value
                "PHPSESSID" -> currentUser.phpSessionId = value
                "tkww-access-token" -> currentUser.tkwwAccessToken = value
                "tkww-refresh-token" -> currentUser.tkwwRefreshToken = value
            }
        }
    }

    override fun getCookieValue(url: String, key: String): String? {
        // Returns the value of the first entry whose name equals key, leaving the function from
        // inside the inline forEach; null when url has no cookies or nothing matches.
        cookieManager.getCookie(url)?.split(";")?.forEach { rawCookie ->
            val (cookieKey, value) = rawCookie.trim().split("=").let {
                if (it.size > 1) it[0] to it[1] else return@forEach
            }
            if (cookieKey == key) return value
        }
        return null
    }

    override fun setCookie(domain: String, cookieId: String, cookieValue: String) {
        val url = ".$domain"
        cookieManager.setCookie(url, "$cookieId=$cookieValue;domain=$domain")
    }

    override fun getUserIdFromCookies(url: String): String? {
        val cookies = cookieManager.getCookie(url)
        // Same scan as getCookieValue fixed to USER_ID: the first match wins, null otherwise.
        cookies?.split(";")?.forEach { rawCookie ->
            val (key, value) = rawCookie.trim().split("=").let {
                if (it.size > 1) it[0] to it[1] else return@forEach
            }
            if (key == "USER_ID") return value
        }

        return null
    }

    // region Private Functions

    /**
     * Converts cookie string into a map of key-value pairs.
     */
    private fun convertCookiesToMap(cookies: String): Map<String, String> =
        cookies.split(";")
            .map { it.trim().split("=") }
            .associate { it.first() to it.last() }

    /**
     * Builds a cookie string from available session cookies.
     */
    private fun buildCookieString(url: String): String {
        val rawCookie = getRawCookie(url)
        // Placeholders kept when a cookie is absent: "0" for USER_ID and the literal text "null"
        // for the rest, which hasValidCookies treats as missing.
        var userId = "0"
        var phpSessionId = "null"
        var uc = "null"
        var userType = "null"
        var guid = "null"
        var tkwwAccessToken = "null"
        var tkwwRefreshToken = "null"

        if (rawCookie != null && !TextUtils.isEmpty(rawCookie)) {
            rawCookie.split(";").forEach { token ->
                val parts = token.trim().split("=")
                if (parts.size > 1) {
                    // A repeated name overwrites the earlier value, so the last occurrence wins.
                    when (parts[0]) {
                        "USER_ID" -> userId = parts[1]
                        "PHPSESSID" -> phpSessionId = parts[1]
                        "UC" -> uc = parts[1]
                        "USER_TIPO" -> userType = parts[1]
                        "GUID" -> guid = parts[1]
                        "tkww-access-token" -> tkwwAccessToken = parts[1]
                        "tkww-refresh-token" -> tkwwRefreshToken = parts[1]
                    }
                }
            }
        }

        // All seven entries always appear in this order; an empty jar gives
        // "UC=null;tkww-access-token=null;tkww-refresh-token=null;USER_ID=0;USER_TIPO=null;PHPSESSID=null;GUID=null".
        return "UC=$uc;" +
                "tkww-access-token=$tkwwAccessToken;" +
                "tkww-refresh-token=$tkwwRefreshToken;" +
                "USER_ID=$userId;" +
                "USER_TIPO=$userType;" +
                "PHPSESSID=$phpSessionId;" +
                "GUID=$guid"
    }

    private fun getRawCookie(url: String): String? = cookieManager.getCookie(url)

    /**
     * Checks whether a given cookie has a non-empty value.
     */
    private fun hasCookieValue(url: String, cookieName: String): Boolean {
        val value = getCookieValue(url, cookieName)
        // Only the first matching entry counts, and an empty value such as the one clearCookies
        // writes counts as absent.
        return value != null && value.isNotEmpty()
    }

    //Publicos

    override fun isLoggedIn(url: String) : Boolean {
        // Logged in when either UC or tkww-access-token holds a non-empty value; the session user
        // is not consulted here.
        return hasCookieValue(url, "UC") || hasCookieValue(url, "tkww-access-token")
    }

    /**
     * Determines if a cookie is outdated compared to the current user session.
     */
    private fun isCookieOutdated(cookieName: String, cookieValue: String): Boolean = with(userProvider.user) {
        // Selects the stored token the cookie is compared with: tkwwAccessToken for
        // tkww-access-token, uc for any other name.
        val isCognitoCookie = cookieName == "tkww-access-token"

        if (isCognitoCookie) {
            // True when the session user is not logged or holds a different non-null token; a
            // logged user with a null stored token gives false. Example: user logged with token
            // "t2" and cookie "t1" gives true.
            !isLogged || (tkwwAccessToken != null && tkwwAccessToken != cookieValue)
        } else {
            !isLogged || (uc != null && this.uc != cookieValue)
        }

    }

    /**
     * Validates whether the cookie string contains required session tokens.
     */
    private fun hasValidCookies(cookies: String): Boolean {
        return try {
            val map = convertCookiesToMap(cookies)
            val uc = map["UC"]
            val tkwwAccessToken = map["tkww-access-token"]

            when {
                // With UC missing, empty or the "null" placeholder, validity depends on
                // tkww-access-token passing the same test; any other UC value is enough on its
                // own.
                uc.isNullOrEmpty() || uc == "null" -> !(tkwwAccessToken.isNullOrEmpty() || tkwwAccessToken == "null")
                else -> true
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any parsing failure is printed and treated as invalid, so getNormalizedCookies
            // returns "".
            false
        }
    }

    private fun getCookieAuthStatus(url: String, cookieType: String) : AuthStatus {
        var isLoggedFromCookies = false
        var isLoggedFromUser = false

        // No cookies for url leaves both flags false.
        cookieManager.getCookie(url)?.let { cookies ->
            val cookieValue = convertCookiesToMap(cookies)[cookieType]
            cookieValue?.let {
                // isLoggedFromUser is only evaluated for a present, non-empty cookie, so it is
                // never true while isLoggedFromCookies is false.
                if (cookieValue.isNotEmpty()) {
                    isLoggedFromCookies = true
                    isLoggedFromUser = isCookieOutdated(cookieType, cookieValue)
                }
            }
        }

        return AuthStatus(
            isLoggedFromCookies = isLoggedFromCookies,
            isLoggedFromUser = isLoggedFromUser
        )
    }

    /**
     * Compares cookie data with stored user session to detect invalid state.
     */
    override fun getAuthStatus(urlString: String): AuthStatus {

        Logger.forTag(logTag).log("manageIsLogged for $urlString")

        // UC is checked first; it is a var because the tkww-access-token result may replace it
        // below.
        var ucCookieAuthStatus = getCookieAuthStatus(urlString, "UC")
        val cognitoCookieAuthStatus = getCookieAuthStatus(urlString, "tkww-access-token")

        Logger.forTag(logTag).log("AuthStatusUC: $ucCookieAuthStatus, AuthStatusCognito: $cognitoCookieAuthStatus")

        // Since isLoggedFromUser is only set together with isLoggedFromCookies, this fallback runs
        // exactly when the UC cookie is missing or empty. Example: no UC, tkww-access-token "t1"
        // and a logged user holding "t2" give AuthStatus(true, true).
        if (
            !ucCookieAuthStatus.isLoggedFromCookies &&
            !ucCookieAuthStatus.isLoggedFromUser
        )
        {
            ucCookieAuthStatus =  if (
                cognitoCookieAuthStatus.isLoggedFromCookies ||
                cognitoCookieAuthStatus.isLoggedFromUser
            ) cognitoCookieAuthStatus else AuthStatus(false, false)
        }

        return ucCookieAuthStatus
    }

    /**
     * Refreshes all session-related cookies.
     */
    override fun setCookies(url: String, domainName: String, cookies: Cookies) {
        val domainSuffix = "; domain=.$domainName"

        // UC and the two tkww tokens are written only when non-null, so a missing one leaves any
        // existing cookie untouched; USER_ID, USER_TIPO and PHPSESSID are written every time, and
        // GUID is never written here.
        cookies.uc?.let { cookieManager.setCookie(url, "UC=$it$domainSuffix") }
        cookies.tkwwAccessToken?.let { cookieManager.setCookie(url, "tkww-access-token=$it$domainSuffix") }
        cookies.tkwwRefreshToken?.let { cookieManager.setCookie(url, "tkww-refresh-token=$it$domainSuffix") }
        cookieManager.setCookie(url, "USER_ID=${cookies.userId}$domainSuffix")
        cookieManager.setCookie(url, "USER_TIPO=${cookies.userType}$domainSuffix")
        cookieManager.setCookie(url, "PHPSESSID=${cookies.phpSessionId}$domainSuffix")
    }

    override fun setGpAnonIdCookie(
        domain: String, gpAnonId: String, onCookieSet: (Boolean) -> Unit
    ) {
        // Add expiration date in 5 years
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 5)
        // Locale.US keeps month abbreviations in English whatever the device locale, and the GMT
        // zone makes the time match the "GMT" suffix added below; the pattern gives an unpadded
        // day, so day 3 prints as "3".
        val sdf = SimpleDateFormat("d-MMM-yyyy HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val formattedDate = sdf.format(calendar.time)

        // Add GMT to expiration date
        val finalDate = "$formattedDate GMT"
        // Attributes follow the value, scoping the cookie to the dot-prefixed domain with
        // SameSite=Lax.
        val value =
            "$gpAnonId;domain=.$domain;expires=$finalDate;SameSite=Lax"
        // The success flag reported by CookieManager is passed straight to onCookieSet.
        cookieManager.setCookie(
            "https://.$domain",
            "gp_anon_id=$value"
        ) { isCookieSet ->
            onCookieSet(isCookieSet)
        }
    }
    // endregion
}
