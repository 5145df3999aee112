package reviewmodel

/**
 * One step of the vendor-rating prompt: its header, "step x of y" line (descriptionFormat takes
 * the current step then the total), the vendor's image, the question (a highlighted text, or a
 * prefix and the vendor as subject) and the button's label.
 */
data class ReviewPrompt(
    val headerText: String?,
    val descriptionFormat: String,
    val currentStep: Int,
    val totalSteps: Int,
    val image: String?,
    val highlightedText: String,
    val questionPrefix: String,
    val questionSubject: String,
    val buttonLabel: String?,
)
