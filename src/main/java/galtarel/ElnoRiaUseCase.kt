package galtarel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

interface ElnoRiaUseCase {
    /**
     * Failures always arrive as an Unexpected ErrorResponse, whatever the repository reported.
     */
    fun checkElnoRia(input: ElnoRiaInfoInput): t_2<Result<Boolean, ErrorResponse>>
}
