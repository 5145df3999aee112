package app.coroutines.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job

/** The job calls behind this package's entry points, done by kotlinx.coroutines. */
internal object JobFunctions {
    fun createJob(parent: Job?): CompletableJob = Job(parent)

    fun cancelContext(context: CoroutineContext, cause: CancellationException?) = context.cancel(cause)

    fun cancelWithMessage(job: Job, message: String, cause: Throwable?) = job.cancel(message, cause)

    /** Waits until every child of the job has completed. */
    suspend fun awaitChildren(job: Job) = job.children.forEach { it.join() }

    /** Cancels the children of the context's job and leaves the job itself running. */
    fun cancelScope(context: CoroutineContext, cause: CancellationException?) = context.cancelChildren(cause)

    /** The handle is disposed once the job completes; the returned handle undoes this. */
    fun disposeOnCompletion(job: Job, handle: DisposableHandle): DisposableHandle =
        job.invokeOnCompletion { handle.dispose() }

    fun isActive(context: CoroutineContext): Boolean = context[Job]?.isActive ?: true

    fun checkContext(context: CoroutineContext) = context.ensureActive()

    fun cancelJobTree(job: Job) = job.cancelChildren()

    fun requireJob(context: CoroutineContext): Job = context.job
}
