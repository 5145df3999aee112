/*
 * Copies guest source texts into a card; image and callback stay null.
 */
package elnoria

import guestdata.GuestCardSource

internal fun GuestCardSource.toElnoRiaCard() = ElnoRiaCard(
    title = title,
    subtitle = subtitle,
    buttonTitle = buttonTitle
)
