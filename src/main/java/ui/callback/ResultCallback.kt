/*
 * Single-method listener reporting a boolean outcome to its caller.
 */
package ui.callback

interface ResultCallback {

    fun onResult(result: Boolean)

}
