/*
 * Registers Koin definitions for the list screen, HTML formatting, the common manager, appearance
 * persistence and the JavaScript bridge. Factory entries create a new object on each lookup, while
 * single entries share one instance, and bind lets each one be resolved by its interface.
 */
package di

import com.bravatec.android.lib.android.classes.helpers.html.HtmlFormatter
import com.bravatec.android.lib.android.classes.helpers.html.HtmlFormatterImpl
import app.obnevio.AppearanceStore
import app.obnevio.PreferencesAppearanceStore
import app.common.CommonManager
import app.common.CommonManagerImpl
import app.ui.list.ListContract
import app.ui.list.ListViewModel
import app.ui.selection.ItemListAdapter
import app.webview.JavascriptBridge
import list.adapter.BaseListAdapter
import list.adapter.TitleListAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val module: Module = module {

    factory { TitleListAdapter() } bind BaseListAdapter::class
    // The list must be passed as a definition parameter, e.g. parametersOf(items), when requesting
    // this view model.
    viewModel { (list: List<Any>) -> ListViewModel(list) } bind ListContract::class
    factory { ItemListAdapter() }

    single { HtmlFormatterImpl() } bind HtmlFormatter::class
    single { CommonManagerImpl() } bind CommonManager::class

    single {
        // Resolution fails unless a preferences provider and the three named key values are
        // registered under these exact qualifiers.
        PreferencesAppearanceStore(
            preferencesProvider = get(),
            appearanceDelayPrefixKey = get(named("ObneVio.appearanceDelayPrefixKey")),
            appearanceClickedPrefixKey = get(named("ObneVio.appearanceClickedPrefixKey")),
            appearanceCloseClickedPrefixKey = get(named("ObneVio.appearanceCloseClickedPrefixKey"))
        )
    } bind AppearanceStore::class

    // Both callbacks are supplied as definition parameters by the caller
    factory { (onMessage: (String, String?) -> Unit, onClose: () -> Unit) -> JavascriptBridge(onMessage, onClose) }
}
