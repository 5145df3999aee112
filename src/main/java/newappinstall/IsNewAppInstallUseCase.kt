/*
 * Declares a yes-or-no check made against an app version string.
 */
package newappinstall

interface IsNewAppInstallUseCase {
    fun check(appVersion: String): Boolean
}
