package net.wellavik.launcher.presentation.screens.providers.vendors.models

/** What the vendor directory shows around a vendor list: its banner and spotlight items. */
class DirectoryVendorMetadata(val banner: Banner? = null, val spotlightItems: List<SpotlightItem> = emptyList()) {
    class Banner
    class SpotlightItem
}
