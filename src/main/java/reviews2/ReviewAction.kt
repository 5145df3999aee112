/*
 * A single no-argument operation carried out by review actions.
 */
package reviews2

interface ReviewAction {
    fun invoke()
}
