/*
 * Adds a rawType extension that delegates to Moshi Types.getRawType, e.g. List<String> gives List.
 */
package reflect

import com.squareup.moshi.Types
import java.lang.reflect.Type

val Type.rawType: Class<*>
    get() = Types.getRawType(this)
