/*
 * Decides whether to show an update-app layer by comparing the running version with a recommended
 * one. If the user has already clicked update or close, it also waits for a threshold measured
 * from the later click. Clicks are stored as millisecond timestamps under two preference keys, and
 * a missing key reads as 0, meaning not clicked. The mark methods write these timestamps,
 * resetClickedFlags removes them, and shouldShowUpdateAppLayer reads them back. So after a click
 * the layer stays hidden until the threshold has passed.
 */
package app.update

import app.config.CacheDuration
import com.bravatec.android.lib.base.extensions.AppVersion
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import logging.Logger

class UpdateAppRepositoryImpl(
	private val preferencesProvider: PreferencesProvider,
	private val preferencesName: String,
	private val updateRecommendationAlertVersion: Lazy<String>,
	private val userHasClickedOnUpdateAppAlertKey: String,
	private val userHasClickedOnCloseAppAlertKey: String
) : UpdateAppRepository {
	override fun shouldShowUpdateAppLayer(currentVersion: String): Boolean {
		// An empty recommended version means the layer is never shown.
		return if (updateRecommendationAlertVersion.value.isNotEmpty()) {
			val versionResult = currentVersion compareVersionTo updateRecommendationAlertVersion.value
			// Only a MINOR comparison result can show the layer; any other result hides it.
			if (versionResult == AppVersion.MINOR) {
				// A user who never clicked sees the layer at once; after a click, it shows only
				// once the threshold is reached.
				if (hasUserClickedButtons()) {
					if (hasAchievedThreshold()) {
						Logger
							.tag("UpdateAppLayer")
							.debug(
								"Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & has achieved threshold. Show Update App Layer"
							)
						true
					} else {
						Logger
							.tag("UpdateAppLayer")
							.debug(
								"Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & doesn't achieved threshold. Don't show Update App Layer"
							)
						false
					}
				} else {
					Logger
						.tag("UpdateAppLayer")
						.debug(
							"Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion) & doesn't clicked buttons. Show Update App Layer"
						)
					true
				}
			} else {
				Logger
					.tag("UpdateAppLayer")
					.debug(
						"Current version IS NOT minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion). Don't show Update App Layer"
					)
				false
			}
		} else {
			Logger
				.tag("UpdateAppLayer")
				.debug("updateRecommendationAlertVersion is empty. Don't show Update App Layer")
			false
		}
	}

	/**
	 * EQUALS or MAJOR counts as being in the recommended version. With no recommended version
	 * configured, every version counts.
	 */
	override fun isInRecommendedVersion(currentVersion: String): Boolean =
		if (updateRecommendationAlertVersion.value.isNotEmpty()) {
			val versionResult = currentVersion compareVersionTo updateRecommendationAlertVersion.value
			val inRecommendedVersion = versionResult == AppVersion.EQUALS || versionResult == AppVersion.MAJOR
			Logger
				.tag("UpdateAppLayer")
				.debug("isAppInRecommendedVersion: $inRecommendedVersion (Current version: $currentVersion, versionResult: $versionResult).")
			inRecommendedVersion
		} else {
			Logger
				.tag("UpdateAppLayer")
				.debug("isAppInRecommendedVersion: true (Current version: $currentVersion & recommended is empty).")
			true
		}

	/**
	 * Removing both keys makes hasUserClickedButtons false again, so the next MINOR check shows
	 * the layer immediately.
	 */
	override fun resetClickedFlags() {
		resetUserHasClickedOnUpdateAppAlert()
		resetUserHasClickedOnCloseAppAlert()
	}

	override fun markUpdateClicked() {
		// The click time itself is stored, not a boolean, so hasAchievedThreshold can measure
		// elapsed time from it.
		val currentTime = System.currentTimeMillis()
		preferencesProvider.putLong(
			preferencesName = preferencesName,
			key = userHasClickedOnUpdateAppAlertKey,
			value = currentTime
		)
		Logger.tag("UpdateAppLayer").debug("markUpdateClickedOnUpdateAppAlert: $currentTime")
	}

	override fun markCloseClicked() {
		val currentTime = System.currentTimeMillis()
		preferencesProvider.putLong(
			preferencesName = preferencesName,
			key = userHasClickedOnCloseAppAlertKey,
			value = currentTime
		)
		Logger.tag("UpdateAppLayer").debug("markCloseClickedOnUpdateAppAlert: $currentTime")
	}

	/**
	 * A missing key yields 0L, the not-clicked value tested by hasUserClickedButtons.
	 */
	private fun getCloseClickedDate(): Long =
		preferencesProvider.getLong(
			name = preferencesName,
			key = userHasClickedOnCloseAppAlertKey,
			defaultValue = 0L
		)

	private fun getUpdateClickedDate(): Long =
		preferencesProvider.getLong(
			name = preferencesName,
			key = userHasClickedOnUpdateAppAlertKey,
			defaultValue = 0L
		)

	private fun hasAchievedThreshold(): Boolean {
		with(preferencesProvider) {
			val closeClickedDate = getCloseClickedDate()
			val updateClickedDate = getUpdateClickedDate()
			// The later of the two clicks starts the wait, and an unset key reads as 0 so it never
			// outranks a real click. With a ten-day threshold, a close at day 0 and an update at
			// day 3 give lastClicked at day 3. At day 12 the diff is 9 days, so the result is
			// false.
			val lastClicked = maxOf(closeClickedDate, updateClickedDate)
			val currentTime = System.currentTimeMillis()
			val diff = currentTime - lastClicked
			// The comparison is >=, so reaching the threshold exactly counts as achieved.
			val hasAchieved = diff >= CacheDuration.TEN_DAYS_IN_MILLIS
			Logger
				.tag("UpdateAppLayer")
				.debug(
					"hasAchievedThreshold: $hasAchieved. CurrentTime: $currentTime, closeClickedDate: $closeClickedDate, updateClickedDate: $updateClickedDate, lastClicked: $lastClicked, Diff: $diff vs ${CacheDuration.TEN_DAYS_IN_MILLIS}"
				)
			return hasAchieved
		}
	}

	/**
	 * Either stored timestamp being nonzero is enough; a removed or never-set key reads as 0L.
	 */
	private fun hasUserClickedButtons(): Boolean = getCloseClickedDate() != 0L || getUpdateClickedDate() != 0L

	private fun resetUserHasClickedOnCloseAppAlert() {
		preferencesProvider.remove(preferencesName = preferencesName, key = userHasClickedOnCloseAppAlertKey)
		Logger.tag("UpdateAppLayer").debug("resetUserHasClickedOnCloseAppAlert")
	}

	private fun resetUserHasClickedOnUpdateAppAlert() {
		preferencesProvider.remove(preferencesName = preferencesName, key = userHasClickedOnUpdateAppAlertKey)
		Logger.tag("UpdateAppLayer").debug("resetUserHasClickedOnUpdateAppAlert")
	}
}
