package experiment

/**
 * Body of the experiments API call: the bucketing id to place in a variant.
 */
data class ExperimentInput(val bucketingId: String)
