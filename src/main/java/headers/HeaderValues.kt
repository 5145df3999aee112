package headers

import android.os.Build
import android.util.Base64
import app.flags.FeatureFlags
import net.wellavik.planner.cpp.KaluesProvider

/**
 * Values of the headers every API call carries.
 */
object HeaderValues {
    object Authorization {
        fun value(): String {
            val credentials = KaluesProvider.apiAuthUser() + ":" + KaluesProvider.apiAuthPwd()
            return "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
        }
    }

    object ClientVersion {
        fun value(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()
    }

    object PartnerKey {
        fun value(): String = KaluesProvider.apiPartner()
    }

    /** The native features the user is bucketed into, as "name:value" pairs. */
    object Experiments {
        fun value(flags: FeatureFlags): String =
            flags.nativeFeatureFlagsMap.entries.joinToString(",") { "${it.key}:${it.value}" }
    }
}
