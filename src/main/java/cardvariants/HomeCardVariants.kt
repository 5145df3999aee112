package cardvariants

import config.server.ServerConfig

/**
 * One variant of the home card: its name and the web base URL its links start from. Only variant O
 * carries the sections the caller asks for (log-in state, wedding website, favorites, paper).
 */
data class HomeCardVariant(
    val name: String,
    val webBaseUrl: String,
    val isUserLogged: Boolean = false,
    val showWeddingWebsite: Boolean = false,
    val showFavorites: Boolean = false,
    val showPaper: Boolean = false
)

object HomeCardVariantA {
    fun create(webBaseUrl: String) = HomeCardVariant("A", webBaseUrl)
}

object HomeCardVariantB {
    fun create(webBaseUrl: String) = HomeCardVariant("B", webBaseUrl)
}

object HomeCardVariantC {
    fun create(webBaseUrl: String) = HomeCardVariant("C", webBaseUrl)
}

object HomeCardVariantD {
    fun create(webBaseUrl: String) = HomeCardVariant("D", webBaseUrl)
}

object HomeCardVariantE {
    fun create(webBaseUrl: String) = HomeCardVariant("E", webBaseUrl)
}

object HomeCardVariantF {
    fun create(webBaseUrl: String) = HomeCardVariant("F", webBaseUrl)
}

object HomeCardVariantG {
    fun create(webBaseUrl: String) = HomeCardVariant("G", webBaseUrl)
}

object HomeCardVariantH {
    fun create(webBaseUrl: String) = HomeCardVariant("H", webBaseUrl)
}

object HomeCardVariantI {
    fun create(webBaseUrl: String) = HomeCardVariant("I", webBaseUrl)
}

object HomeCardVariantJ {
    fun create(webBaseUrl: String) = HomeCardVariant("J", webBaseUrl)
}

object HomeCardVariantK {
    fun create(webBaseUrl: String) = HomeCardVariant("K", webBaseUrl)
}

object HomeCardVariantL {
    fun create(webBaseUrl: String) = HomeCardVariant("L", webBaseUrl)
}

object HomeCardVariantM {
    fun create(webBaseUrl: String) = HomeCardVariant("M", webBaseUrl)
}

object HomeCardVariantN {
    fun create(webBaseUrl: String) = HomeCardVariant("N", webBaseUrl)
}

object HomeCardVariantP {
    fun create(webBaseUrl: String) = HomeCardVariant("P", webBaseUrl)
}

object HomeCardVariantO {
    /** The sections follow the caller's flags; the server config is the one the factory holds. */
    fun create(
        @Suppress("UNUSED_PARAMETER") config: ServerConfig,
        webBaseUrl: String,
        isUserLogged: Boolean,
        showWeddingWebsite: Boolean,
        showFavorites: Boolean,
        showPaper: Boolean
    ) = HomeCardVariant("O", webBaseUrl, isUserLogged, showWeddingWebsite, showFavorites, showPaper)
}
