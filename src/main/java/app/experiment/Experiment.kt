/*
 * Holds one experiment assignment and treats it as control when variantName starts with Control,
 * ignoring case, logging each check.
 */
package app.experiment

import timber.log.Timber

data class Experiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String
) {
    /**
     * Example: Control-B and CONTROL both return true, while Variant A returns false.
     */
    fun isControlVariant(): Boolean = variantName.startsWith("Control", ignoreCase = true)
        .also { isControl ->
            // Tagged log line
            Timber.tag("Flipper").d("Experiment ${experimentId}: Is control variant? $variantName vs Control = $isControl")
        }
}
