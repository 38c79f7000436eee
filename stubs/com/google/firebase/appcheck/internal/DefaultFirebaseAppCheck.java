// Stand-in for App Check's com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck. Its statics are
// R8's names for its lambdas: a caches a new token, g loads the stored token and completes the task, e
// and d continue a token request (e hands back the cached token unless a refresh is forced, d asks the
// provider, which is absent here, so it fails), f and b turn a token task into its token string. No
// App Check server is reached.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.AppCheckToken;

public final class DefaultFirebaseAppCheck {
    private AppCheckToken cachedToken;
    private AppCheckToken storedToken;

    public synchronized AppCheckToken getCachedToken() {
        return cachedToken;
    }

    private synchronized boolean isValid(AppCheckToken token) {
        return token != null && token.getExpireTimeMillis() > System.currentTimeMillis();
    }

    public static void a(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        synchronized (appCheck) {
            appCheck.cachedToken = token;
            appCheck.storedToken = token;
        }
    }

    public static void g(DefaultFirebaseAppCheck appCheck, TaskCompletionSource taskCompletionSource) {
        synchronized (appCheck) {
            if (appCheck.storedToken != null) {
                appCheck.cachedToken = appCheck.storedToken;
            }
        }
        taskCompletionSource.setResult(null);
    }

    public static Task e(DefaultFirebaseAppCheck appCheck, boolean forceRefresh, Task task) {
        AppCheckToken cached = appCheck.getCachedToken();
        if (!forceRefresh && appCheck.isValid(cached)) {
            return Tasks.forResult(cached);
        }
        return d(appCheck, forceRefresh, task);
    }

    public static Task d(DefaultFirebaseAppCheck appCheck, boolean forceRefresh, Task task) {
        return Tasks.forException(new IllegalStateException("No AppCheckProvider installed."));
    }

    public static Object f(Task task) {
        return tokenOf(task);
    }

    public static Object b(Task task) {
        return tokenOf(task);
    }

    private static Object tokenOf(Task task) {
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            throw new IllegalStateException(e != null ? e.getMessage() : "App Check token request failed", e);
        }
        return ((AppCheckToken) task.getResult()).getToken();
    }
}
