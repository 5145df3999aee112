/*
 * Callback pair that receives the WorkSpecs whose constraints all became met or not met.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec

internal interface ConstraintsListener {
    fun onAllConstraintsMet(workSpecs: List<WorkSpec>)

    fun onAllConstraintsNotMet(workSpecs: List<WorkSpec>)
}
