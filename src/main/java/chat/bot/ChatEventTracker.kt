/*
 * Declares timestamp access, reset, and tracking of named actions and integer values.
 */
package chat.bot

interface ChatEventTracker {
    fun getTimestamp(): Long
    fun reset()
    fun trackAction(categoryName: String?, actionName: String?, isPro: Boolean, label: String?)
    fun trackValue(category: String?, valueName: String?, value: Int, label: String?)
}
