/*
 * Gives ImagePicker its view model and the single dialog slot it manages.
 */
package app.imagepicker

import androidx.appcompat.app.AlertDialog
import app.homescreen2.HomeScreenViewModel

interface ImageDialogHost {

    val viewModel: HomeScreenViewModel

    var dialog: AlertDialog?
}
