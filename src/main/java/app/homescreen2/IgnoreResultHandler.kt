/*
 * Singleton callback that accepts a Boolean result and does nothing with it.
 */
package app.homescreen2

internal object IgnoreResultHandler : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
