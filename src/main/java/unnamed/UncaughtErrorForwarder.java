/*
 * Uncaught exception handler that takes the throwable's message, which may be null, and posts it
 * with the crash reporter to the main thread for a kind-1 CallbackRunnable to handle.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class UncaughtErrorForwarder implements Thread.UncaughtExceptionHandler {

	public final CrashReporter crashReporter;


	public UncaughtErrorForwarder(CrashReporter reporter) {
		this.crashReporter = reporter;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		String message = throwable.getMessage();
		// Posting to the main looper defers the report to the main thread instead of running it on
		// the failing thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new CallbackRunnable(this.crashReporter, message, 1));
	}
}
