/*
 * Contract for handling the removal of a review by its long id.
 */
package reviews

interface ReviewDeleter {
    fun deleteReview(id: Long)
}
