/*
 * Builds the Compose pieces of one screen: a titled horizontal row of vendor cards, a body with a
 * header illustration, title, subtitle and an optional submit button, and a footer with an
 * optional submit button above a not-now button. VendorsContentBlock hands each vendor to
 * VendorItem, and VendorItem passes the vendor's url and tracking script back through the caller's
 * click callback. The card image loads asynchronously through Coil and shows a rounded drawable
 * from roundedBackground until it arrives. Nothing here holds screen state apart from one
 * remembered interaction source per card; every action goes back to the caller through callbacks.
 */
package app.bralaria.ui

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.resources.attrs.ColorIds
import app.resources.attrs.DrawableIds
import app.resources.attrs.FontIds

import app.soldetro.BralaRiaButton

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.bravatec.android.lib.android.extensions.toPx

import net.wellavik.launcher.presentation.bralaria.model.BralaRiaHiredVendor

/**
 * Shows the title above a horizontally scrolling row of vendor cards. The title's 20dp horizontal
 * padding matches the row's content padding, so the heading lines up with the first card. With an
 * empty list, the title and spacer still appear and the row has no items.
 */
@Composable
@Suppress("LongMethod")
internal fun VendorsContentBlock(
    title: String,
    vendors: List<BralaRiaHiredVendor>,
    onVendorClick: (String, String?) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = title,
            modifier = Modifier
                .height(27.dp)
                .padding(horizontal = 20.dp),
            style = TextStyle(
                color = colorResource(id = ColorIds.headingText),
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(FontIds.headingFont)),
                textAlign = TextAlign.Start,
                lineHeight = 27.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No key is supplied, so each card is identified by its position in the list rather
            // than by vendor identity.
            items(
                items = vendors
            ) {
                VendorItem(
                    vendor = it,
                    onClick = onVendorClick
                )
            }
        }
    }
}

/**
 * Draws one 160dp-wide card: a rounded image, the category on one line and the vendor name.
 * Tapping anywhere on the card calls onClick.
 */
@Composable
internal fun VendorItem(
    vendor: BralaRiaHiredVendor,
    onClick: (String, String?) -> Unit
) {
    // The same pixel radius rounds both the placeholder and the loaded image, so the card keeps
    // its corner shape while the image loads and after it arrives.
    val cornerRadius = 16f.toPx()
    Column(
        modifier = Modifier
            .width(160.dp)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // A null url becomes an empty string, so the first argument is never null. The
                // second argument is null when either tracking or its javascript is null.
                onClick(
                    vendor.url.orEmpty(),
                    vendor.tracking?.javascript
                )
            }
    ) {
        Image(
            modifier = Modifier
                .width(160.dp)
                .height(132.dp),
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(vendor.image)
                    .placeholder(
                        roundedBackground(
                            color = colorResource(id = ColorIds.placeholderBackground).toArgb(),
                            radiusPx = cornerRadius,
                            heightDp = 132.dp,
                            widthDp = 160.dp
                        )
                    )
                    .transformations(RoundedCornersTransformation(cornerRadius))
                    .build()
            ),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            modifier = Modifier.height(21.dp),
            text = vendor.categoryName.orEmpty(),
            style = TextStyle(
                color = colorResource(id = ColorIds.secondaryText),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(FontIds.bodyFont)),
                textAlign = TextAlign.Start,
                lineHeight = 21.sp
            )
        )
        // The name is limited to one line and ends in an ellipsis when it is too long for the
        // 160dp width.
        Text(
            modifier = Modifier.height(24.dp),
            text = vendor.name.orEmpty(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = colorResource(id = ColorIds.headingText),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(FontIds.headingFont)),
                textAlign = TextAlign.Start,
                lineHeight = 24.sp
            )
        )
    }
}

/**
 * Emits its children straight into the caller's layout without a container of its own, so the
 * caller's parent decides how they are stacked. The submit button appears only when a button is
 * supplied and showButton is true.
 */
@Composable
internal fun BralaRiaBody(
    title: String,
    subtitle: String,
    showButton: Boolean,
    button: BralaRiaButton?,
    onSubmitButtonClick: (String) -> Unit
) {
    Image(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .width(120.dp)
            .height(120.dp),
        painter = painterResource(id = DrawableIds.headerIllustration),
        contentDescription = null
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        modifier = Modifier
            .height(34.dp)
            .padding(horizontal = 20.dp),
        text = title,
        style = TextStyle(
            color = colorResource(id = ColorIds.bodyText),
            fontSize = 26.sp,
            fontFamily = FontFamily(Font(FontIds.displayFont)),
            textAlign = TextAlign.Start,
            lineHeight = 34.sp
        )
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        modifier = Modifier.padding(horizontal = 20.dp),
        text = subtitle,
        style = TextStyle(
            color = colorResource(id = ColorIds.bodyText),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(FontIds.bodyFont)),
            textAlign = TextAlign.Start,
            lineHeight = 24.sp
        )
    )
    Spacer(modifier = Modifier.height(40.dp))
    if (button != null && showButton) {
        BralaRiaButtons.submitButton(button = button, onClick = onSubmitButtonClick)
    }
}

/**
 * The submit button here appears when the flag is false, which is the reverse of BralaRiaBody's
 * showButton. The 20dp spacer comes only with the submit button. The not-now button is always
 * drawn.
 */
@Composable
internal fun BralaRiaFooter(
    hideSubmitButton: Boolean,
    onSubmitButtonClick: (String) -> Unit,
    button: BralaRiaButton?,
    onNotNowButtonClick: () -> Unit,
    notNowButtonText: String
) {
    if (button != null && hideSubmitButton.not()) {
        Spacer(modifier = Modifier.height(20.dp))
        BralaRiaButtons.submitButton(button = button, onClick = onSubmitButtonClick)
    }
    BralaRiaButtons.notNowButton(
        buttonText = notNowButtonText,
        onClick = onNotNowButtonClick
    )
}

/**
 * Creates a solid rounded rectangle in the given colour, used as the image placeholder.
 */
fun roundedBackground(
    color: Int,
    radiusPx: Float,
    heightDp: Dp,
    widthDp: Dp
): ShapeDrawable {
    // RoundRectShape reads the radii as x/y pairs for the top-left, top-right, bottom-right and
    // bottom-left corners, so all four corners get the same circular radius.
    val radii = floatArrayOf(
        radiusPx, radiusPx,
        radiusPx, radiusPx,
        radiusPx, radiusPx,
        radiusPx, radiusPx
    )
    // Passing null for the inset and inner radii makes the shape a filled rectangle, not a ring.
    return ShapeDrawable(RoundRectShape(radii, null, null)).apply {
        paint.color = color
        // The raw Dp number becomes the intrinsic size, so 160.dp gives an intrinsicWidth of 160
        // and 132.dp gives an intrinsicHeight of 132. Screen density is not applied.
        intrinsicWidth = widthDp.value.toInt()
        intrinsicHeight = heightDp.value.toInt()
    }
}
