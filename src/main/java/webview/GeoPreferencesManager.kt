package webview

/**
 * The user's geographic preference as chosen on the web site.
 */
interface GeoPreferencesManager
