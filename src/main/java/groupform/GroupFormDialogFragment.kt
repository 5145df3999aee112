package groupform

import androidx.annotation.StringRes
import bif.form.AddEntityViewModel
import bif.form.BifEditDialog
import bif.form.BifEntity
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/**
 * The guest list's form for a group or a menu: the entity form over [viewModel], filled with the
 * name [nameOf] reads from [entity], or empty to create one. [onSaved] runs once the form saved or
 * removed it.
 */
object GroupFormDialogFragment {
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    fun <T : GuestListGroup> newInstance(
        entity: T?,
        viewModel: AddEntityViewModel,
        nameOf: (T) -> String?,
        onSaved: () -> Unit,
        onError: () -> Unit,
        title: String,
        subtitle: String,
        canRemove: Boolean,
        @StringRes saveButtonText: Int,
        @StringRes cancelButtonText: Int,
        @StringRes removeTitle: Int,
        @StringRes removeMessage: Int,
        @StringRes confirmButtonText: Int,
    ): BifEditDialog = BifEditDialog.create(
        entity?.let { group ->
            object : BifEntity {
                override val id = group.id
                override val name = nameOf(group).orEmpty()
            }
        },
        viewModel,
        null,
        { onSaved() },
        onError,
        title,
        subtitle,
        isDeletable = canRemove,
        removeActionTitleText = removeTitle,
        removeActionMessageText = removeMessage,
        removeAlertMessageTitle = removeTitle,
        removeAlertMessageText = removeMessage,
        removeAlertPositiveText = confirmButtonText
    )
}
