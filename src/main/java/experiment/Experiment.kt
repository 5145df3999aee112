package experiment

/**
 * The variant of an experiment a bucketing id is in, as the experiments API answers it.
 */
data class Experiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String,
)
