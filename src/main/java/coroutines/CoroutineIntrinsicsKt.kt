/*
 * Creates a coroutine from a two-argument suspend function without interception, and wraps a
 * continuation with its context's interceptor. The suppression lets this code subclass the
 * runtime's internal continuation classes. A compiled suspend lambda builds its own state machine
 * through create, and any other function gets a two-step wrapper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> Function2<R, Continuation<T>, Any?>.createCoroutineUnintercepted(r: R, completion: Continuation<T>): Continuation<Unit> {
    // Every path uses the completion returned by the probe, so any wrapper the probe adds stays in
    // the chain.
    val probeCompletion = probeCoroutineCreated(completion)
    if (this is BaseContinuationImpl) {
        return create(r, probeCompletion)
    }
    val context = probeCompletion.context
    // A plain function is wrapped so that it is invoked on the first resume
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? {
                // On the first resume, a failure is rethrown before the call, and the function
                // returns a value or the suspended marker; the second resume passes on the final
                // value, and any later resume throws.
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        return this@createCoroutineUnintercepted.invoke(r, this)
                    }
                    1 -> {
                        label = 2
                        return result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
            }
        }
    } else {
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? {
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        return this@createCoroutineUnintercepted.invoke(r, this)
                    }
                    1 -> {
                        label = 2
                        return result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
            }
        }
    }
}
/**
 * Only ContinuationImpl caches an interceptor-wrapped continuation, and any other continuation is
 * returned unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    return (this as? ContinuationImpl)?.intercepted() as Continuation<T>? ?: this
}
