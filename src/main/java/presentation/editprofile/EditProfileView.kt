/*
 * Declares what an edit-profile screen needs from its view model: an observable ViewState stream,
 * a cached user profile, role data, and actions to fetch, save or clear the profile and open
 * links. Callers watch viewState for the outcome of fetch and save.
 */
package presentation.editprofile

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2
import app.base.BaseViewModel

public interface EditProfileView : BaseViewModel {

    public val viewState: LiveData<ViewState>
    public val hasRolesPlanning: Boolean
    public val userProfile: UserProfileV2?
    public fun saveUserProfile(input: SaveUserProfileV2Input)
    public fun getRoleList(): List<UserRoleEntity>
    public fun clearUserProfile()
    public fun fetchUserProfile()
    public fun openUrl(url: String)
}
