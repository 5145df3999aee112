package typesystem

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * No else branch, so a new Variance constant breaks compilation here.
 */
fun Variance.toTypeVariance(): TypeVariance = when (this) {
    Variance.INVARIANT -> TypeVariance.INV
    Variance.IN_VARIANCE -> TypeVariance.IN
    Variance.OUT_VARIANCE -> TypeVariance.OUT
}
