package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Adds the SDK's exception handler to a kotlinx coroutine context: as the kotlinx handler that hands
 * each uncaught failure of that context's coroutines to it.
 */
operator fun kotlin.coroutines.CoroutineContext.plus(handler: ExceptionHandler): kotlin.coroutines.CoroutineContext =
    this + CoroutineExceptionHandler { _, exception -> handler.handle(exception) }
