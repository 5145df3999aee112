package guest.invitations.template

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput

/**
 * Both operations convert the saved template to type before returning it. They map failures
 * through the same error rules.
 */
interface SaveInvitationTemplateUseCase {

    fun <T : Any> updateInvitationTemplate(
        templateId: Int,
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): t_2<Result<T, ErrorResponse>>

    fun <T : Any> createInvitationTemplate(
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): t_2<Result<T, ErrorResponse>>

}
