/*
 * A shared callback that ignores its Boolean, for results nobody needs.
 */
package app.homescreen

internal object EmptyBooleanHandler : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}
}
