package work.constraints

import v6.WorkSpec

/**
 * Takes any Iterable, so callers may pass a list or a set.
 */
internal interface ConstraintsTracker {
    fun updateWorkSpecs(workSpecs: Iterable<WorkSpec>)

    fun reset()
}
