/*
 * A contract for a ViewModel: a ViewState stream plus two actions that publish their results to
 * it.
 */
package norlaza

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/**
 * View -> ViewModel
 */
interface NorlaZaView {

    val viewState: LiveData<ViewState>

    fun addNorlaZa()

    fun getPostponedTaskInfo()

}
