/*
 * Supplies the notification channel id and name, and random ids for notifications and their
 * pending intents.
 */
package net.wellavik.launcher.utils

import java.util.Random

val channelId: String
    get() = try {
        "Users Channel ID" + " iN"
    } catch (e: Exception) {
        "Users Channel ID"
    }

val channelName: String
    get() = try {
        "Users Channel" + " iN"
    } catch (e: java.lang.Exception) {
        "Users Channel"
    }

fun randomNotificationId(): Int {
    val min = 1000
    val max = 9999
    val random = Random()
    // nextInt(8999) gives 0 to 8998, and adding 1000 gives 1000 to 9998, so 9999 is never
    // returned. Repeated ids are possible.
    return random.nextInt(max - min) + min
}
