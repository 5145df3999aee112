/*
 * Re-exports six drawable resource ids from AppDrawables as Int properties of one shared object.
 */
package net.wellavik.launcher.utils

import res.AppDrawables

object DimensionConstants {
    val resourceIdK: Int = AppDrawables.drawableK
    val resourceIdO: Int = AppDrawables.drawableO
    val resourceIdL: Int = AppDrawables.drawableL
    val resourceIdJ: Int = AppDrawables.drawableJ
    val resourceIdN: Int = AppDrawables.drawableN
    val resourceIdI: Int = AppDrawables.drawableI
}
