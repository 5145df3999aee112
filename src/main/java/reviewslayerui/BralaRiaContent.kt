package reviewslayerui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bralaria.ui.BralaRiaBody
import app.bralaria.ui.BralaRiaFooter
import app.bralaria.ui.VendorsContentBlock
import app.soldetro.BralaRia

/**
 * The hired-vendor layer: its illustration, title and subtitle, the vendors the couple hired (each
 * opens its link), the main button (in the body when there are no vendors, else under them) and
 * "not now". A vendor's tap gives [onLinkSelected] its link and tracking script; the main button
 * gives [onCloseWithUrl] its link; "not now" calls [onDismiss].
 */
@Composable
fun BralaRiaContent(
    inputArguments: BralaRia,
    hasNoVendors: Boolean,
    onLinkSelected: (String, String?) -> Unit,
    onCloseWithUrl: (String?) -> Unit,
    onDismiss: () -> Unit
) {
    val mainButton = inputArguments.buttons?.main
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 24.dp)
    ) {
        BralaRiaBody(
            title = inputArguments.title.orEmpty(),
            subtitle = inputArguments.subtitle.orEmpty(),
            showButton = hasNoVendors,
            button = mainButton,
            onSubmitButtonClick = onCloseWithUrl
        )
        if (!hasNoVendors) {
            VendorsContentBlock(
                title = inputArguments.vendorsTitle.orEmpty(),
                vendors = inputArguments.vendors.orEmpty(),
                onVendorClick = onLinkSelected
            )
        }
        BralaRiaFooter(
            hideSubmitButton = hasNoVendors,
            onSubmitButtonClick = onCloseWithUrl,
            button = mainButton,
            onNotNowButtonClick = onDismiss,
            notNowButtonText = inputArguments.buttons?.close?.title.orEmpty()
        )
    }
}
