/*
 * Shows an upgrade screen whose texts, logo image and target URL all come from injected
 * FeatureFlags values. attachBaseContext applies a locale from string resources before the base
 * context reaches super, then onCreate sets the layout and bindViews fills it.
 */
package net.wellavik.launcher.presentation.screens.updatinglayer

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.flags.FeatureFlags
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import core.R
import org.koin.android.ext.android.inject

class UpgradeLayerActivity : AppCompatActivity() {

    private val viewModelLazy = inject<FeatureFlags>()
    private val viewModel by viewModelLazy

    /**
     * setLocale is applied to base before super.attachBaseContext receives it.
     */
    override fun attachBaseContext(base: Context) {
        val languageLocale = base.getString(R.string.language_code)
        val countryLocale = base.getString(R.string.country_code)
        base.setLocale(languageLocale, countryLocale)
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_layer)

        bindViews()
    }

    private fun bindViews() {
        // Each lookup uses ?., so a view missing from the layout is skipped instead of throwing.
        findViewById<ImageView>(R.id.upgrade_logo)?.loadUrl(viewModel.contestVendorsText)
        findViewById<TextView>(R.id.upgrade_environment)?.text = viewModel.environmentName
        findViewById<TextView>(R.id.upgrade_url_info)?.text = viewModel.webBaseUrl
        findViewById<TextView>(R.id.upgrade_action)?.apply {
            text = viewModel.upgradeActionTitle

            setSafeOnClickListener {
                // The URL sent is upgradeTitle, not webBaseUrl.
                sendIntentUrl(viewModel.upgradeTitle)
            }
        }
    }
}
