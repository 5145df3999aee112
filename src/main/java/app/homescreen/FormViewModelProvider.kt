/*
 * Fetches a CheckListCardViewModelImpl from Koin, scoped to the owner treated as a Fragment, with
 * an optional qualifier and parameters.
 */
package app.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.checklist.viewmodel.CheckListCardViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FormViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CheckListCardViewModelImpl {

    override fun invoke(): CheckListCardViewModelImpl {
        // The cast throws ClassCastException when the owner is a LifecycleOwner that is not a
        // Fragment, such as an activity.
        return (owner as Fragment).getViewModel<CheckListCardViewModelImpl>(qualifier, parameters = parameters)
    }
}
