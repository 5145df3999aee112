package experiment

/**
 * Only experimentId, variantName and insertedAt are required; every other field may be null.
 */
data class LocalExperiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String,
    val insertedAt: Long,
)
