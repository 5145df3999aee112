/*
 * Exposes the standard library's suspension marker under the shared CoroutineIntrinsics facade.
 */
@file:JvmMultifileClass
@file:JvmName("CoroutineIntrinsics")

package app.coroutines.intrinsics

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

val coroutineSuspended: Any
    inline get() = COROUTINE_SUSPENDED
