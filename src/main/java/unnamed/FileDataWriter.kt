/*
 * Writes one value through the codec into this writer's file, replacing its contents, after
 * checking the writer is not closed. It then syncs the descriptor so the data reaches storage
 * before the stream closes.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FileDataWriter(parent: File, codec: Codec) :
    BaseWriter(parent, codec) {

    suspend fun writeToFile(field: Any?) {
        if (closed.get()) throw IllegalStateException("This scope has already been closed.")
        FileOutputStream(file).use {
            suspendCoroutineUninterceptedOrReturn<Any?> { c -> codec.writeTo(field, WrappedOutputStream(it), Coroutines.toRuntime(c)) }
            it.fd.sync()
        }
    }
}
