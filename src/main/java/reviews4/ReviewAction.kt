/*
 * Callable action with no input or result, run only for its side effect.
 */
package reviews4

interface ReviewAction {

    operator fun invoke()
}
