/*
 * Contract for a tracker that is given the WorkSpecs to watch and is cleared through reset.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec

internal interface ConstraintsTracker {
    fun updateWorkSpecs(workSpecs: Iterable<WorkSpec>)

    fun reset()
}
