/*
 * Supplies the task detail view model for a fragment through Koin, forwarding the stored qualifier
 * and parameters.
 */
package checklist.taskdetail2

import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import checklist5.TaskDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelFactory(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
    Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The cast throws ClassCastException if the owner is not a Fragment. Koin reuses the
        // instance kept in that fragment's ViewModelStore.
        return (owner as Fragment).getViewModel<TaskDetailViewModel>(qualifier, parameters = parameters)
    }
}
