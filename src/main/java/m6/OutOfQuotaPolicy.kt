package m6

/**
 * Applies to expedited work when the app has no expedited quota left.
 */
public enum class OutOfQuotaPolicy {
    /**
     * Run the work as a non-expedited work.
     */
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,

    /**
     * Don't enqueue the work.
     */
    DROP_WORK_REQUEST
}
