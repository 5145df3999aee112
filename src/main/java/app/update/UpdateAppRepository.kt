/*
 * Contract for deciding when to show the update-app prompt and for recording clicks on its
 * buttons.
 */
package app.update

interface UpdateAppRepository {
	fun shouldShowUpdateAppLayer(currentVersion: String): Boolean
	fun isInRecommendedVersion(currentVersion: String): Boolean
	fun resetClickedFlags()
	fun markUpdateClicked()
	fun markCloseClicked()
}
