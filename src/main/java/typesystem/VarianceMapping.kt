package typesystem

import gr.h1_2

/**
 * No else branch, so a new h1_2 constant breaks compilation here.
 */
fun h1_2.toTypeVariance(): TypeVariance = when (this) {
    h1_2.INVARIANT -> TypeVariance.INV
    h1_2.IN_VARIANCE -> TypeVariance.IN
    h1_2.OUT_VARIANCE -> TypeVariance.OUT
}
