/*
 * Declares a single check reporting whether a condition currently holds.
 */
package app.planner.gate

interface ValueGate {

    fun isSatisfied(): Boolean
}
