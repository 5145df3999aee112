/*
 * Three-valued switch state: on, off, or indeterminate.
 */
package app.state4

enum class TriState {
    On, Off, Indeterminate
}
