package website

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

interface WebsiteInfoSource {
    /**
     * The caller's type argument sets T; both outcomes come wrapped in Result.
     */
    fun <T> getWebsiteInfo(input: WebsiteInfoInput, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
