/*
 * Declares a DestinationNavigator typed on its own nested Destination, a NavigationDestination
 * with a withActivity builder and an activityName property.
 */
package app.navigation2

import navigation.DestinationNavigator
import navigation.NavigationDestination

class CardNavigator : DestinationNavigator<CardNavigator.Destination>() {

    fun getDestination(): Destination {
        throw NullPointerException()
    }

    class Destination : NavigationDestination() {

        fun withActivity(className: String): Destination {
            throw NullPointerException()
        }

        val activityName: String
            get() {
                throw NullPointerException()
            }
    }
}
