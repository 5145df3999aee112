/*
 * Builds each host from a configured subdomain, a dot and a fixed root domain. It reads the URL
 * scheme from a string resource through the context and rewrites short links so they point at the
 * configured web subdomain.
 */
package config.server

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes

class ServerConfigImpl(
    private val mobileSubdomain: String,
    private val webSubdomain: String,
    private val apiSubdomain: String,
    private val bpApiSubdomain: String,
    private val context: Context,
    @StringRes private val customScheme: Int
) : ServerConfig {

    override fun rootDomain(): String {
        return "nuptials.example"
    }

    fun apiSubdomain(): String {
        return apiSubdomain
    }

    override fun apiHost(): String {
        return apiSubdomain() + "." + rootDomain()
    }

    fun mobileSubdomain(): String {
        return mobileSubdomain
    }

    override fun mobileHost(): String {
        return mobileSubdomain() + "." + rootDomain()
    }

    fun bpApiSubdomain(): String {
        return bpApiSubdomain
    }

    override fun bpApiHost(): String {
        return bpApiSubdomain() + "." + rootDomain()
    }

    override fun webSubdomain(): String {
        return webSubdomain
    }

    override fun webHost(): String {
        return webSubdomain() + "." + rootDomain()
    }

    override fun schemeName(): String {
        return context.getString(customScheme)
    }

    override fun resolveShortUrl(shortUrl: String): Uri {
        val longUrl = "https://$shortUrl"
        val uri = Uri.parse(longUrl)
        var resolvedUri: Uri? = null
        if (uri.host?.startsWith("www") == true) {
            // Swaps "www" in the host only; the path and query are left as they are.
            resolvedUri = uri.replaceUrlWithWebHost(longUrl)
        }
        if (resolvedUri == null) {
            val environment = uri.host?.substringBefore(".")
            resolvedUri = if (isNotWwwSubdomain()) {
                Uri.parse((longUrl.replace("$environment.", "${environment}${webSubdomain()}.")))
            } else {
                Uri.parse(longUrl)
            }
        }
        return resolvedUri!!
    }

    private fun Uri.replaceUrlWithWebHost(longUrl: String) =
        Uri.parse(longUrl.replaceFirst(host!!, host!!.replace("www", webSubdomain())))
}
