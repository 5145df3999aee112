package tools

import mn.Single
import ot0.Response
import st0.c_2
import st0.e_2
import st0.o_2
import st0.y_2

/**
 * Callers normally pass only the url, because completed defaults to 1.
 */
interface ToolsApi {
    @e_2
    @o_2
    fun linksLayerShowed(@y_2 url: String, @c_2("completed") completed: Int = 1): Single<Response<Void>>
}
