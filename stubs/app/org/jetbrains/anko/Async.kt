// Stand-in for Anko's async helpers (org.jetbrains.anko:anko-commons, file Async.kt -> class AsyncKt), which no
// registry here serves. Only what the app calls: AnkoAsyncContext, doAsync and uiThread.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a [doAsync] task runs in: a weak reference to the receiver it was started on. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [task] on a background thread with the receiver held weakly. A throwable from the task goes to
 * [exceptionHandler] on the main thread.
 */
fun <T> T.doAsync(
    exceptionHandler: (Throwable) -> Unit,
    task: AnkoAsyncContext<T>.() -> Any?
): Future<*> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit {
        try {
            context.task()
        } catch (thrown: Throwable) {
            MainThread.handler.post { exceptionHandler(thrown) }
        }
    }
}

/**
 * Runs [f] with the receiver on the main thread (at once when already there, else posted to the main
 * looper). Returns false, running nothing, when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        MainThread.handler.post { f(ref) }
    }
    return true
}

private object MainThread {
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}

private object BackgroundExecutor {
    /** Daemon threads, so a pending task never keeps the process alive. */
    val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "anko-async").apply { isDaemon = true }
    }
}
