/*
 * Three singleton states; the presenter picks one on each countdown tick.
 */
package app.homescreen2

sealed class CountDownState {
    object Expired : CountDownState()
    object Running : CountDownState()
    object Ending : CountDownState()
}
