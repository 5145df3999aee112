/*
 * Defines a prefixed log tag and two predicates that test whether a ConstraintStateSet contains a
 * particular value.
 */
package app.work.constraints

import androidx.work.c_2
import state.ConstraintStateSet
import worklog.WorkLogger

internal val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")


internal fun ConstraintStateSet<c_2.a_2>.matchesFirstState() =
    contains(c_2.a_2.a())

internal fun ConstraintStateSet<c_2.a_2>.matchesSecondState() =
    contains(c_2.a_2.b())
