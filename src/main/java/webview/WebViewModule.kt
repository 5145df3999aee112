package webview

import gallery.manager.GalleryHandler
import gallery.manager.GalleryManager
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the web view screens. */
fun webViewModule(): Module = module {
    // One gallery for the pages: the items a page sends stay for the item tapped after them.
    single<GalleryHandler> { GalleryManager() }
}
