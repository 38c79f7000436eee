package unnamed

internal class ContinuationStarter<R, T>(
    completion: Continuation4<T?>,
    val receiver: R,
    val block: suspend R.() -> T
) : ContinuationBase(completion) {
    var label = 0

    /**
     * Label 0 starts the block, label 1 returns its resumed result, and any further resume throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // Runs the block with this object as its continuation
                @Suppress("UNCHECKED_CAST")
                (block as Function2<R, Continuation4<T?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
