package unnamed;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Kind 14: factory of the transport runtime's work initializer (an EglCore over the executor,
 * event store, work scheduler and guard from the providers). As a native-library finder's logger
 * (Base64Codec.findNativeLibrary), log writes each formatted message to the debug log.
 */
public final class InitContext implements Marker2 {
    public final Provider executorProvider;
    public final Provider storeProvider;
    public final Provider schedulerProvider;
    public final Provider guardProvider;
    public final int kind;

    public InitContext(Provider executorProvider, Provider storeProvider, Provider schedulerProvider, Provider guardProvider, int kind) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.guardProvider = guardProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new EglCore((Executor) this.executorProvider.get(), this.storeProvider.get(), this.schedulerProvider.get(), this.guardProvider.get(), 14);
    }

    public void log(String format, Object... args) {
        Log.d("ReLinker", String.format(Locale.US, format, args));
    }
}
