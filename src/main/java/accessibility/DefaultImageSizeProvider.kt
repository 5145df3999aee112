/*
 * Parameter factory giving Koin the integer pair 1440 and 1080, followed by a null second
 * parameter.
 */
package accessibility

import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.parameter.parametersOf

object DefaultImageSizeProvider : Function0<ParameterHolder> {

    override fun invoke(): ParameterHolder {
        return parametersOf(
            Pair(1440, 1080),
            null
        )
    }

}
