package app.elnoria.model

import net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model.ElnoRiaInfo

/**
 * What the wedding-details dialog shows: the form filled with the loaded details, or its close
 * once the details are saved.
 */
sealed class ElnoRiaUiModel {
    data class Form(val info: ElnoRiaInfo) : ElnoRiaUiModel()
    object Close : ElnoRiaUiModel()
}
