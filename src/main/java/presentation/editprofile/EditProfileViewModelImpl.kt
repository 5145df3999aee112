/*
 * Edit-profile view model that receives event, role and profile use cases plus a roles flag
 * through its constructor. Its only behaviour is retry, which runs whatever retryAction holds and
 * does nothing while that is null.
 */
package presentation.editprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import events.SharedEvents
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import userprofile.UserProfileUseCase
import userprofile2.SaveUserProfileUseCase
import userroles.UserRolesProvider

class EditProfileViewModelImpl(
    private val sharedEvents: SharedEvents,
    private val getRoleListUC: UserRolesProvider,
    private val getUserProfileUC: UserProfileUseCase,
    private val saveUserProfileUC: SaveUserProfileUseCase,
    private val hasRolesPlanningAndGuest: Boolean,
) : ViewModel(), EditProfileBase, Converter {

    private val viewStateLazy = lazy { MutableLiveData<ViewState>() }
    private var retryAction: (() -> Unit)? = null

    override fun retry() {
        retryAction?.invoke()
    }
}
