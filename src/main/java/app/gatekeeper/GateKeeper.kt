/*
 * Holds one named boolean gatekeeper value.
 */
package app.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
