package webview

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the web view screens. */
fun webViewModule(): Module = module {
}
