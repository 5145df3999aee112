package sdk

import android.content.Context
import app.ads.setupAds

/**
 * Starts the third-party SDKs that need the application context at startup (the ads SDK).
 */
object SdkInitializer {
    fun initialize(context: Context) {
        context.setupAds()
    }
}
