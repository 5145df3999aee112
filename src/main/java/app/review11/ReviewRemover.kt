/*
 * Contract for removing a review entry identified by a timestamp.
 */
package app.review11

interface ReviewRemover {
    fun remove(timestamp: Long)
}
