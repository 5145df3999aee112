/*
 * Callable contract answering whether an app update is recommended for a version.
 */
package appUpdate

interface UpdateChecker {

    operator fun invoke(currentVersion: String): Boolean
}
