/*
 * Holds a set of event streams that implements SharedEvents, each typed by the payload its Event
 * carries: strings, booleans, an int, pairs, a triple, a JSONArray, Intents or a ToastConfig. Each
 * overridden property is a getter that forwards to a Lazy field with the same name plus "Lazy".
 * The h0_2 instance behind a property is built only when that property or its Lazy's value is
 * first read. After that, every read returns the same instance for the life of this object, and
 * the streams share no state with each other.
 */
package app.state

import android.content.Intent
import androidx.lifecycle.h0_2
import app.ui.toast.Event
import app.ui.toast.ToastConfig
import org.json.JSONArray
import shared.SharedEvents

// Every event stream is created lazily on first access.
class AppStateImpl : SharedEvents {
    /**
     * Each read goes through versionNameLazy.value, which builds the instance on the first call
     * and returns the stored one afterwards. Only the naming pattern and the matching type pair a
     * getter with its Lazy, so both must be kept in step.
     */
    override val versionName: h0_2<Event<String>>
        get() = versionNameLazy.value
    override val nameCount: h0_2<Event<Pair<String, Int>>>
        get() = nameCountLazy.value
    override val wifiOn: h0_2<Event<Boolean>>
        get() = wifiOnLazy.value
    override val textValue: h0_2<Event<String>>
        get() = textValueLazy.value
    override val enabled: h0_2<Event<Boolean>>
        get() = enabledLazy.value
    override val active: h0_2<Event<Boolean>>
        get() = activeLazy.value
    /**
     * A Pair or Triple payload carries several values in one Event, so a reader gets all parts
     * from a single emission instead of from separate properties.
     */
    override val statusPair: h0_2<Event<Pair<Boolean, String>>>
        get() = statusPairLazy.value
    override val visible: h0_2<Event<Boolean>>
        get() = visibleLazy.value
    override val pending: h0_2<Event<Boolean>>
        get() = pendingLazy.value
    override val locked: h0_2<Event<Boolean>>
        get() = lockedLazy.value
    override val allowed: h0_2<Event<Boolean>>
        get() = allowedLazy.value
    override val connected: h0_2<Event<Boolean>>
        get() = connectedLazy.value
    override val hidden: h0_2<Event<Boolean>>
        get() = hiddenLazy.value
    override val versionTriple: h0_2<Event<Triple<String, String, String>>>
        get() = versionTripleLazy.value
    override val selected: h0_2<Event<Boolean>>
        get() = selectedLazy.value
    override val label: h0_2<Event<String>>
        get() = labelLazy.value
    override val flagPair: h0_2<Event<Pair<Boolean, Boolean>>>
        get() = flagPairLazy.value
    override val title: h0_2<Event<String>>
        get() = titleLazy.value
    override val jsonItems: h0_2<Event<JSONArray>>
        get() = jsonItemsLazy.value
    override val dismissed: h0_2<Event<Boolean>>
        get() = dismissedLazy.value
    override val expanded: h0_2<Event<Boolean>>
        get() = expandedLazy.value
    override val loaded: h0_2<Event<Boolean>>
        get() = loadedLazy.value
    /**
     * Three properties carry Intent payloads, and each has its own Lazy, so reading launchIntent
     * never creates the startIntent or resultIntent streams.
     */
    override val launchIntent: h0_2<Event<Intent>>
        get() = launchIntentLazy.value
    override val startIntent: h0_2<Event<Intent>>
        get() = startIntentLazy.value
    override val resultIntent: h0_2<Event<Intent>>
        get() = resultIntentLazy.value
    override val confirmed: h0_2<Event<Boolean>>
        get() = confirmedLazy.value
    override val count: h0_2<Event<Int>>
        get() = countLazy.value
    override val granted: h0_2<Event<Boolean>>
        get() = grantedLazy.value
    override val ready: h0_2<Event<Boolean>>
        get() = readyLazy.value
    override val loading: h0_2<Event<Boolean>>
        get() = loadingLazy.value
    override val running: h0_2<Event<Boolean>>
        get() = runningLazy.value
    override val paused: h0_2<Event<Boolean>>
        get() = pausedLazy.value
    override val saved: h0_2<Event<Boolean>>
        get() = savedLazy.value
    override val message: h0_2<Event<String>>
        get() = messageLazy.value
    override val code: h0_2<Event<String>>
        get() = codeLazy.value
    override val name: h0_2<Event<String>>
        get() = nameLazy.value
    /**
     * info is the only stream whose payload is a ToastConfig.
     */
    override val info: h0_2<Event<ToastConfig>>
        get() = infoLazy.value
    override val enabledState: h0_2<Event<Boolean>>
        get() = enabledStateLazy.value
    override val userInfo: h0_2<Event<Boolean>>
        get() = userInfoLazy.value

    /**
     * Kotlin's lazy without a mode argument uses synchronized initialization. If two threads first
     * read versionName at the same time, the block runs once and both get the same h0_2.
     */
    val versionNameLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    /**
     * These Lazy fields are public. Other code can call isInitialized() on one to learn whether
     * its stream exists without creating it. Reading .value creates the stream just as the
     * matching getter would.
     */
    val nameCountLazy: Lazy<h0_2<Event<Pair<String, Int>>>> = lazy { h0_2() }

    val wifiOnLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val textValueLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val enabledLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val activeLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val statusPairLazy: Lazy<h0_2<Event<Pair<Boolean, String>>>> = lazy { h0_2() }

    val visibleLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val pendingLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val lockedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val allowedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val connectedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val hiddenLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    /**
     * The initializer calls h0_2 with no arguments and no explicit type argument, so the element
     * type comes from the declared Lazy type on the left.
     */
    val versionTripleLazy: Lazy<h0_2<Event<Triple<String, String, String>>>> = lazy { h0_2() }

    val selectedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val labelLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val flagPairLazy: Lazy<h0_2<Event<Pair<Boolean, Boolean>>>> = lazy { h0_2() }

    val titleLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val jsonItemsLazy: Lazy<h0_2<Event<JSONArray>>> = lazy { h0_2() }

    val dismissedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val expandedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val loadedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val launchIntentLazy: Lazy<h0_2<Event<Intent>>> = lazy { h0_2() }

    val startIntentLazy: Lazy<h0_2<Event<Intent>>> = lazy { h0_2() }

    val resultIntentLazy: Lazy<h0_2<Event<Intent>>> = lazy { h0_2() }

    val confirmedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val countLazy: Lazy<h0_2<Event<Int>>> = lazy { h0_2() }

    val grantedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val readyLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val loadingLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val runningLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val pausedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val savedLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    val messageLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val codeLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val nameLazy: Lazy<h0_2<Event<String>>> = lazy { h0_2() }

    val infoLazy: Lazy<h0_2<Event<ToastConfig>>> = lazy { h0_2() }

    val enabledStateLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

    /**
     * Changing a payload type means editing both this Lazy declaration and its getter near the
     * top, which must keep the type that SharedEvents declares.
     */
    val userInfoLazy: Lazy<h0_2<Event<Boolean>>> = lazy { h0_2() }

}
