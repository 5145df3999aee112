package work.constraints

import v6.WorkSpec

/**
 * Called with the work specs whose constraints became met or unmet.
 */
internal interface ConstraintsListener {
    fun onAllConstraintsMet(workSpecs: List<WorkSpec>)

    fun onAllConstraintsNotMet(workSpecs: List<WorkSpec>)
}
