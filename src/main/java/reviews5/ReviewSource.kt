package reviews5

/**
 * The source of the review prompt's data.
 */
interface ReviewSource
