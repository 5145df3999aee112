/*
 * A single-method logout callback that can be invoked like a function.
 */
package app.session.logout

fun interface LogoutAction {
    operator fun invoke()
}
