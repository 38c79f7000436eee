/*
 * Runs a suspending receiver block as a two-state continuation: the first resume calls the block
 * on the receiver with this object as its continuation.
 */
package unnamed

internal class ContinuationStarter<R, T>(
    completion: Continuation4<T?>,
    val receiver: R,
    val block: suspend R.() -> T
) : AbstractContinuation(completion) {
    var label = 0

    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                label = 1
                SdkHelpers.throwOnFailure(result)
                // Runs the block with this object as its continuation
                @Suppress("UNCHECKED_CAST")
                (block as Function2<R, Continuation4<*>, Any?>).invoke(receiver, this)
            }
            // A second resume hands back the block's finished result, rethrowing any carried
            // failure; any later resume is an error.
            1 -> {
                label = 2
                SdkHelpers.throwOnFailure(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
