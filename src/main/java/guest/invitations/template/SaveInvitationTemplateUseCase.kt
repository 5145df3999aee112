/*
 * Saves invitation templates, either updating an existing one or creating a new one, each result
 * converted to a caller-chosen type.
 */
package guest.invitations.template

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput

interface SaveInvitationTemplateUseCase {

    fun <T : Any> updateInvitationTemplate(
        templateId: Int,
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    /**
     * Same result shape as the update method, but no template id is passed.
     */
    fun <T : Any> createInvitationTemplate(
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

}
