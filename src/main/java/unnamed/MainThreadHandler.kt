/*
 * Builds an asynchronous Handler on the main looper, so its messages are not held behind
 * synchronization barriers, and keeps it wrapped in CoroutineContext2.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null


    /**
     * runCatching leaves the handler null if creation fails on any path.
     */
    private val handler = runCatching {
        CoroutineContext2(createHandler(Looper.getMainLooper()), false)
    }.getOrNull()

     fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        // Below API 28 the hidden constructor with async=true is tried; when it is absent, a plain
        // synchronous Handler is used.
        return try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
