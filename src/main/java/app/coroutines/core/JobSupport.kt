/*
 * Exposes job, context and future operations as top-level functions, extensions and a property.
 * Each body is a single delegating call, so all behaviour except the default arguments lives in
 * JobFunctions and FutureFunctions.
 */
package app.coroutines.core

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

// Entry points that hand the work to the job and future helpers.

fun createJob(parent: Job? = null): CompletableJob =
    JobFunctions.createJob(parent)

/**
 * A null cause is forwarded unchanged, leaving JobFunctions to decide what cause to use.
 */
fun cancelContext(context: CoroutineContext, cause: CancellationException? = null) =
    JobFunctions.cancelContext(context, cause)

fun cancelWithMessage(job: Job, message: String, cause: Throwable? = null) =
    JobFunctions.cancelWithMessage(job, message, cause)

suspend fun awaitChildren(job: Job) =
    JobFunctions.awaitChildren(job)

fun cancelScope(context: CoroutineContext, cause: CancellationException? = null) =
    JobFunctions.cancelScope(context, cause)

/**
 * The extension receiver becomes the first argument, so the continuation is passed along with the
 * future.
 */
fun CancellableContinuation<*>.cancelFutureOnCompletion(future: Future<*>) =
    FutureFunctions.cancelFutureOnCompletion(this, future)

fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
    JobFunctions.disposeOnCompletion(this, handle)

/**
 * Recomputed through JobFunctions on every read; nothing is cached.
 */
val CoroutineContext.isActive: Boolean
    get() = JobFunctions.isActive(this)

fun checkContext(context: CoroutineContext) =
    JobFunctions.checkContext(context)

fun cancelJobTree(job: Job) =
    JobFunctions.cancelJobTree(job)

/**
 * Returns whatever JobFunctions yields; the non-null Job type means any failure must surface as an
 * exception.
 */
fun requireJob(context: CoroutineContext): Job =
    JobFunctions.requireJob(context)
