package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Waits, from a Kotlin suspend function, for the coroutine of this code's runtime to complete and
 * gives its result; its failure is thrown.
 */
suspend fun SuspendingSource.await(): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
    @Suppress("UNCHECKED_CAST")
    process(AwaitResume(Coroutines.toRuntime(continuation as Continuation<Any?>)))
}

/** The continuation that the runtime resumes when the awaited coroutine completes: it hands the result on. */
private class AwaitResume(completion: Continuation4<*>) : SuspendLambda(1, completion) {
    override fun invokeSuspend(result: Any?): Any? = result
}
