@file:JvmMultifileClass
@file:JvmName("CoroutineIntrinsics")

package app.coroutines.intrinsics

/**
 * Marker a suspending call returns instead of a result when it has suspended.
 */
val coroutineSuspended: Any
    inline get() = SuspendIntrinsics.COROUTINE_SUSPENDED
