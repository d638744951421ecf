// Stands in for Anko's async helpers (org.jetbrains.anko doAsync, doAsyncResult, uiThread,
// AnkoAsyncContext), which no registry serves. Only what the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a background task runs in: a weak reference to the object the task was started on. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

// Unbounded, so a task may wait on the result of another (doAsyncResult inside doAsync).
private val executor = Executors.newCachedThreadPool { r -> Thread(r, "doAsync").apply { isDaemon = true } }
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [task] on a background thread; a throwable goes to [exceptionHandler] when one is given. */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit) {
    val receiver = this
    val context = AnkoAsyncContext(WeakReference(receiver))
    executor.execute {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler == null) throw t
            exceptionHandler(t)
        } finally {
            // the receiver stays reachable while its task runs (a nested doAsync's receiver is the
            // outer AnkoAsyncContext, held by nothing else)
            Reference.reachabilityFence(receiver)
        }
    }
}

/** Runs [task] on a background thread and hands back its result. */
fun <T, R> T.doAsyncResult(task: AnkoAsyncContext<T>.() -> R): Future<R> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<R> { context.task() }
}

/**
 * Runs [f] on the main thread with the object the task was started on, unless that object (or, for
 * a nested task, the outer one's) is gone: collected, a finishing or destroyed activity, or a
 * fragment no longer added to one.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    val ref = weakRef.get() ?: return
    val run = Runnable { if (!isGone(ref)) f(ref) }
    if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
}

private fun isGone(ref: Any?): Boolean = when (ref) {
    null -> true
    is AnkoAsyncContext<*> -> isGone(ref.weakRef.get())
    is Activity -> ref.isFinishing || ref.isDestroyed
    is Fragment -> !ref.isAdded
    else -> false
}
