/*
 * Supplies the constant true to callers that take a Boolean-returning function.
 */
package app.mainscreen

object TrueSupplier : () -> Boolean {
    override fun invoke(): Boolean = true
}
