/*
 * Holds the contentGroup1 map pointing at the password recovery page path.
 */
package app.tracking4

internal object RecoverPasswordTracker {

    const val CONTENT_GROUP_KEY: String = "contentGroup1"
    const val CONTENT_GROUP_RECOVER_PASS: String = "/mobile_app/users-recover-password.php"

    val CONTENT_GROUP: Map<String, String> = mapOf(CONTENT_GROUP_KEY to CONTENT_GROUP_RECOVER_PASS)
}
