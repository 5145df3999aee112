/*
 * Keeps a bucketing ID available for tracking. It is read from the cookie store first, then from
 * preferences. Only when both are empty is it requested from a server within five seconds, or
 * replaced by a random UUID if that fails. ensureBucketingId suspends its caller until this path
 * ends. The waiting path runs on an IO coroutine of the source's lifecycle scope, then moves to
 * the main thread to write the cookie. Once the cookie store reports back, the value is saved in
 * preferences, an analytics event records whether it was received or generated, and the caller
 * resumes.
 */
package splash

import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import app.auth.CookieRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import java.io.IOException
import java.util.UUID

/**
 * Implementers supply what the helper uses. lifecycleOwner hosts its coroutines, cookieManager and
 * urlConfig locate the cookie, and getPreferences keeps a copy. analyticsUtils, networkManager and
 * webViewInfo only feed the tracking event.
 */
interface BucketingIdSource {

    val lifecycleOwner: LifecycleCoroutineScope;
    val analyticsUtils: AnalyticsUtils;
    fun getPreferences(): PreferencesProvider;
    val httpClient: HttpClient;
    val networkManager: NetworkManager;
    val cookieManager: CookieRepository;
    val urlConfig: ServerConfig;
    val webViewInfo: String;

    /**
     * Called inside a catch of every Throwable, so the declared IOException or any other failure
     * counts the same as no answer and leads to a generated ID.
     */
    @Throws(IOException::class)
    suspend fun requestRemoteBucketingId(): String

    /** Makes sure a bucketing id is stored, fetching or generating one when there is none. */
    suspend fun manageGpAnonId() = BucketingIdHelper.ensureBucketingId(this)

    /**
     * Holds no state; each method receives the source whose collaborators it uses.
     */
    object BucketingIdHelper {
        private const val KEY_BUCKETING_ID = "gp_anon_id"

        // Returns at once because the work runs in a coroutine launched on source.lifecycleOwner.
        // onSuccess is invoked later, on the main thread, from inside the cookie store's callback.
        fun waitForBucketingIdOrGenerate(source: BucketingIdSource, onSuccess: () -> Unit) {
            source.lifecycleOwner.launch(Dispatchers.IO) {
                // Timeout of 5 seconds to wait for bucketing ID from remote
                val timeMills = 5000L;
                // Null means either the request threw or it took longer than timeMills. The catch
                // turns a failure into null, so it never cancels the outer coroutine.
                val bucketingId =
                    withTimeoutOrNull(timeMills) {
                        source.lifecycleOwner.async(Dispatchers.IO) {
                            try {
                                source.requestRemoteBucketingId()
                            } catch (t: Throwable) {
                                null;
                            }
                        }.await()
                    }
                // For example, a remote answer of abc123 yields event bucketing_id_received with
                // value abc123, while a timeout yields bucketing_id_generated with a fresh random
                // UUID.
                val event: String;
                val value: String;
                if (bucketingId != null) {
                    event = "bucketing_id_received";
                    value = bucketingId;
                } else {
                    // Integer division: 5000 / 1000 logs 5 seconds.
                    Logger.log("After ${timeMills / 1000} seconds, Bucketing ID is not received, " +
                            "so it will be generated.");
                    event = "bucketing_id_generated";
                    value = UUID.randomUUID().toString();
                    Logger.log("Bucketing ID generated: $value");
                }
                // The cookie write and its callback run on Dispatchers.Main. withContext only
                // waits for setBucketingIdCookie to return, not for its callback.
                withContext(Dispatchers.Main) {
                    setBucketingIdCookie(source, bucketingId = value, eventName = event,
                        onSuccess);
                }
            }
        }

        private fun readCookieBucketingId(source: BucketingIdSource): String? =
            source.cookieManager.getCookieValue(url = "https://.${source.urlConfig.rootDomain()}",
                key = KEY_BUCKETING_ID);

        // A cookie value wins and is copied into preferences, so a later run without the cookie
        // still finds it. Without a cookie, the preference value is returned but not written back
        // to the cookie store. The result is null only when both are missing.
        fun getLocalBucketingId(source: BucketingIdSource): String? {
            val id = readCookieBucketingId(source);
            Logger.log("Bucketing ID from CookiesManager: $id");
            return when(id) {
                null -> {
                    source.getPreferences().getString("Flipper", KEY_BUCKETING_ID)
                        .also { Logger.log("Bucketing ID from Preferences: $it") }
                }
                else -> {
                    savePreferenceBucketingId(source, id);
                    id;
                }
            }
        }

        // Sends a GET to webBaseUrl()/app-tracking.php and scans the set-cookie headers in order;
        // the first header whose text contains the key wins.
        suspend fun fetchRemoteBucketingId(source: BucketingIdSource): String {
            Logger.log("Get Bucketing ID from remote...");
            val response = source.httpClient.get("${source.urlConfig.webBaseUrl()}/app-tracking.php");

            // Extract the "gp_anon_id" value from the "set-cookie" headers
            val cookies = response.headers("set-cookie");
            cookies.forEach {
                val unquotesCookie = it.trim();
                if(unquotesCookie.contains(KEY_BUCKETING_ID)){
                    // Take the value between '=' and ';' and trim it
                    val rawBucketingId = unquotesCookie.split("=")[1].split(";")[0].trim();
                    Logger.log("Bucketing ID received: $rawBucketingId");
                    return rawBucketingId;
                }
            }
            // Reached when no header contains the key, including when the response has no
            // set-cookie headers at all.
            throw Exception("Bucketing ID cookie not found in app-tracking.php");
        }

        // Makes sure a bucketing ID exists, waiting for a remote or generated one when none is stored locally
        suspend fun ensureBucketingId(source: BucketingIdSource) {
            // suspendCoroutine keeps the caller suspended until continuation.resume runs. That
            // happens right away when a local ID exists, or later from the onSuccess callback. A
            // second resume would throw, so each branch resumes exactly once.
            suspendCoroutine<Unit> { continuation ->
                Logger.log("Get Bucketing ID from local...");
                // Runs on the caller's thread and may write preferences as a side effect when the
                // cookie holds a value.
                val bucketingIdLocal = getLocalBucketingId(source);
                if (bucketingIdLocal != null) {
                    Logger.log("Bucketing ID already exists in local");
                    continuation.resume(Unit);
                } else {
                    Logger.log("Bucketing ID does not exist in local");
                    waitForBucketingIdOrGenerate(source) {
                        // Execute when the bucketing ID is set
                        continuation.resume(Unit);
                    };
                }
            }
        }

        // Uses the "Flipper" group and the cookie's key, matching the preference read in
        // getLocalBucketingId.
        private fun savePreferenceBucketingId(source: BucketingIdSource, id: String) {
            Logger.log("Bucketing ID $id saved in Preferences");
            source.getPreferences().putString("Flipper", KEY_BUCKETING_ID, id);
        }

        // Preferences are saved and onSuccess is called whether isSet is true or false; the flag
        // only reaches the logs and the event.
        private fun setBucketingIdCookie(source: BucketingIdSource, bucketingId: String, eventName: String,
                                         onSuccess: () -> Unit) {
            source.cookieManager.setGpAnonIdCookie(domain = source.urlConfig.rootDomain(),
                bucketingId) {isSet ->
                Logger.log("Bucketing WebView version: ${source.webViewInfo}");
                Logger.log("Bucketing ID set into CookieManager: $isSet");
                savePreferenceBucketingId(source, bucketingId);
                source.analyticsUtils.track(eventName, mapOf(KEY_BUCKETING_ID to bucketingId,
                    "hasInternet" to source.networkManager.isInternetAvailable(),
                    "connectionType" to source.networkManager.getConnectionType(),
                    "webview_info" to source.webViewInfo,
                    "CookieManager_set" to isSet,
                    "CookieManager_gp_anon_id" to readCookieBucketingId(source).orEmpty()
                ));
                onSuccess();
            }
        }
    }
}
