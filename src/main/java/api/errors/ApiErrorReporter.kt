/*
 * Reports failed HTTP calls by turning each call summary into a flat string map, serializing it to
 * JSON and handing it to a reporter picked from the request method and URL. `report` drives the
 * flow: it drops two response codes, builds the JSON through `buildErrorJson` and
 * `buildCustomKeys`, then walks an ordered `when` whose URL checks use base URLs. Those base URLs
 * come from `ServerConfig` and, for vendors, a feature flag, both read again on every call. The
 * class keeps no state between calls.
 */
package api.errors

import app.flags.FeatureFlags
import app.tracking.NativeScreen
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import config.server.ServerConfig
import json.JsonSerializer
import kotlin.math.min
import reporting.ChecklistHomeReporter
import reporting.ChecklistTaskReporter
import reporting.ConciergeStatusReporter
import reporting.DirectoryCategoriesReporter
import reporting.DirectoryFavouritesReporter
import reporting.DirectoryMessagesReporter
import reporting.DirectorySearchReporter
import reporting.GenericReporter
import reporting.GuestlistEventCreateReporter
import reporting.GuestlistEventDeleteReporter
import reporting.GuestlistEventGetReporter
import reporting.GuestlistEventModifyReporter
import reporting.GuestlistGroupCreateReporter
import reporting.GuestlistGuestCreateReporter
import reporting.GuestlistGuestGetReporter
import reporting.GuestlistHomeReporter
import reporting.GuestlistImportReporter
import reporting.HomeToolsReporter
import reporting.NonNativeReporter

/**
 * Needs the server config to rebuild base URLs and the feature flags to choose the vendors API
 * version.
 */
class ApiErrorReporter(
    private val endpointsConfig: ServerConfig,
    private val flagSystemManager: FeatureFlags,
) {
    /**
     * These strings are the keys of the reported JSON object, so renaming one changes the payload
     * seen by every reporter.
     */
    private val requestMethodKey: String = "api_error_request_method"
    private val urlKey: String = "api_error_url"
    private val responseCodeKey: String = "api_error_response_code"
    private val responseBodyKey: String = "api_error_response_body"
    private val formParamsKey: String = "api_error_form_params"
    private val userIdKey: String = "error_user_id"
    private val messageKey: String = "error_message"
    /**
     * Upper bound on response body characters kept; a 500-character body is cut to its first 200,
     * and a 50-character body is kept whole.
     */
    private val maxBodyLength: Int = 200

    /**
     * Returns "<host>/<version>/" with a trailing slash, so callers append paths without a leading
     * slash, as in "tools/main". Screens other than these four give an empty string.
     */
    fun resolveBaseUrl(type: NativeScreen): String =
        when (type) {
            NativeScreen.NATIVE_ONBOARDING ->
                "${endpointsConfig.appUsersUrl()}/" +
                    "${endpointsConfig.onboardingVersion()}/"
            // The vendors version depends on the native homescreen v2 flag, so the matched URL can
            // change when the flag flips.
            NativeScreen.NATIVE_VENDORS ->
                "${endpointsConfig.coreUrl()}/" +
                    "${
                        endpointsConfig.vendorsVersion(
                            isHSCv2Enabled = flagSystemManager.isNativeHomescreenV2Enabled()
                        )
                    }/"
            NativeScreen.NATIVE_CHAT ->
                "${endpointsConfig.coreUrl()}/" +
                    "${endpointsConfig.chatVersion()}/"
            NativeScreen.NATIVE_HOME ->
                "${endpointsConfig.coreUrl()}/" +
                    "${endpointsConfig.homeVersion()}/"
            else -> ""
        }

    fun getHomeBaseUrl(): String = resolveBaseUrl(NativeScreen.NATIVE_HOME)

    fun getVendorsBaseUrl(): String = resolveBaseUrl(NativeScreen.NATIVE_VENDORS)

    fun getChatBaseUrl(): String = resolveBaseUrl(NativeScreen.NATIVE_CHAT)

    /**
     * Guestlist and checklist paths share the tools host and the checklist version, so both groups
     * are matched against this one prefix.
     */
    fun getGuestlistBaseUrl(): String =
        "${endpointsConfig.toolsUrl()}/" +
            "${endpointsConfig.checklistVersion()}/"

    fun report(
        httpCallSummary: HttpCallSummary,
        userId: String,
    ) {

        // Responses with these codes are not reported
        val discardedResponseCodes =
            listOf(-2, -5)
        // Summaries with these two codes return before any JSON is built or any reporter is
        // created.
        if (discardedResponseCodes.contains(httpCallSummary.responseCode)) {
            return
        }

        val json = buildErrorJson(httpCallSummary = httpCallSummary, userId = userId)

        // Branches are tried in order and the first match wins. Non-native calls go to
        // `NonNativeReporter` whatever their URL. Every other branch needs both a method and a URL
        // match, and anything unmatched goes to `GenericReporter`.
        when {
            !httpCallSummary.isNativeCall -> {
                NonNativeReporter().send(json = json)
            }
            // Only this branch compares the whole URL with equality, so "tools/main" followed by a
            // query string falls through to the generic reporter. The later branches use contains,
            // which also matches query strings and longer paths.
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url == "${getHomeBaseUrl()}tools/main" -> {
                HomeToolsReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getVendorsBaseUrl()}directory/categories") -> {
                DirectoryCategoriesReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getVendorsBaseUrl()}directory/favourites") -> {
                DirectoryFavouritesReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getVendorsBaseUrl()}directory/messages") -> {
                DirectoryMessagesReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getVendorsBaseUrl()}directory/search") -> {
                DirectorySearchReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}checklist/home") -> {
                ChecklistHomeReporter().send(json = json)
            }
            // The trailing slash means this branch matches only when something follows "task/",
            // such as a task id.
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}checklist/task/") -> {
                ChecklistTaskReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/home") -> {
                GuestlistHomeReporter().send(json = json)
            }
            // The event path is split by method: GET, POST, PUT and DELETE each have their own
            // reporter, and any other method on this path falls to the generic branch.
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/event") -> {
                GuestlistEventGetReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "POST" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/event") -> {
                GuestlistEventCreateReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "PUT" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/event") -> {
                GuestlistEventModifyReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "DELETE" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/event") -> {
                GuestlistEventDeleteReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/guest") -> {
                GuestlistGuestGetReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "POST" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/guest") -> {
                GuestlistGuestCreateReporter().send(json = json)
            }
            // Import and group are checked after guest. This order only matters if one of these
            // path strings contains another.
            httpCallSummary.requestMethod == "POST" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/import") -> {
                GuestlistImportReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "POST" &&
                httpCallSummary.url.contains("${getGuestlistBaseUrl()}guestlist/group") -> {
                GuestlistGroupCreateReporter().send(json = json)
            }
            httpCallSummary.requestMethod == "GET" &&
                httpCallSummary.url.contains("${getChatBaseUrl()}concierge/status") -> {
                ConciergeStatusReporter().send(json = json)
            }
            else -> {
                // Catches native calls whose method and URL match no branch above, including any
                // path under an empty base URL.
                GenericReporter().send(json)
            }
        }
    }

    /**
     * The JSON string is the serialized form of `buildCustomKeys`, so the payload always has
     * exactly those seven keys.
     */
    fun buildErrorJson(
        httpCallSummary: HttpCallSummary,
        userId: String,
    ): String {
        val customKeys = buildCustomKeys(httpCallSummary = httpCallSummary, userId = userId)

        return customKeys.toJson()
    }

    fun buildCustomKeys(
        httpCallSummary: HttpCallSummary,
        userId: String,
    ): Map<String, String> =
        mutableMapOf<String, String>().apply {
            this[requestMethodKey] = httpCallSummary.requestMethod
            this[urlKey] = httpCallSummary.url
            this[responseCodeKey] = httpCallSummary.responseCode.toString()
            // Taking `min` with the body length keeps `substring` within range for short bodies,
            // and an empty body gives an empty string.
            this[responseBodyKey] =
                httpCallSummary.responseBody
                    .substring(0, min(maxBodyLength, httpCallSummary.responseBody.length))
            // Flattens the parameters in their iteration order. For a=1 and b=2 this gives "[a =
            // 1] - [b = 2] - ", and with no parameters it gives "".
            this[formParamsKey] =
                httpCallSummary.formParams.fold("") { accumulator, param ->
                    "$accumulator[${param.key} = ${param.value}] - "
                }
            this[userIdKey] = userId
            this[messageKey] = httpCallSummary.message
        }

    /**
     * Creates and configures a new serializer on each call. Because it is declared inside the
     * class, this extension can only be used here.
     */
    fun Map<String, String>.toJson(): String =
        JsonSerializer()
            .configure()
            .build()
            .toJson(this)
}
