/*
 * Declares ReviewDelegate as a ReviewSource built on an injected ReviewPromptStore.
 */
package reviews5

import app.review5.ReviewPromptStore

class ReviewDelegate(
    private val reviewRepository: ReviewPromptStore,
) : ReviewSource
