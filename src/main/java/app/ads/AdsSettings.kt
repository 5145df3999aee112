/*
 * Starts the ads SDK and stores the personalized-ads choice. setupAds passes each status the SDK
 * reports on to an optional callback. setPersonalizedAds writes the flag as an Int into the
 * default shared preferences, and AdsSettings offers the same write without extension syntax.
 */
package app.ads

import adsdk.AdsSdk
import adsinit.InitStatus
import android.content.Context
import com.bravatec.android.lib.base.extensions.toInt
import androidx.preference.PreferenceManager

fun Context.setupAds(callback: ((InitStatus) -> Unit)? = null) {
    AdsSdk.initialize(this) { consentInfo -> onConsentUpdated(callback, consentInfo) }
}

/**
 * With a null callback, this does nothing.
 */
private fun onConsentUpdated(callback: ((InitStatus) -> Unit)?, consentInfo: InitStatus) {
    callback?.invoke(consentInfo)
}

fun Context.setPersonalizedAds(personalized: Boolean) {
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    val editor = sp.edit()
    val intValue = personalized.toInt
    editor.putInt("gad_rdp", intValue).apply()
}

object AdsSettings {
    fun setPersonalizedAds(context: Context, personalized: Boolean) = context.setPersonalizedAds(personalized)
}
