package unnamed;

import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.app.Application;
import android.content.Context;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Zero-argument function whose behaviour is chosen by caseIndex. payload is cast to the type each
 * case expects, so a mismatched pair throws ClassCastException.
 */
public final class MultiCaseFunction extends LambdaBase implements Function0 {
  public final Object payload;
  public final int caseIndex;


  public MultiCaseFunction(Object payload, int caseIndex) {
    super(0);
    this.caseIndex = caseIndex;
    this.payload = payload;

  }

  public MultiCaseFunction(Function0 function) {
    super(0);
    // The wrapping constructor always selects case 2.
    this.caseIndex = 2;

    this.payload = (LambdaBase) function;
  }


  @Override
  public final Object invoke() {
    try {
    switch (caseIndex) {
      case 0: {

        Object lock = TaskRegistry.lock;
        File file = (File)payload;

        // Removal is keyed by absolute path and made under TaskRegistry.lock.
        synchronized (lock) {
          TaskRegistry.sessions.remove(file.getAbsolutePath());
        }
        return Unit.INSTANCE;
      }
      case 1:
        return (List)payload;
      // SSLPeerUnverifiedException from the wrapped function yields an empty list, while other
      // exceptions propagate.
      case 2: {
            List list;
    try {
        // Lets the catch below compile; the wrapped function may throw this checked exception.
        if (false) {
            throw (SSLPeerUnverifiedException) null;
        }
        list = (List) ((Function0) (LambdaBase) payload).invoke();
    } catch (SSLPeerUnverifiedException e) {
        list = EmptyList.INSTANCE;
    }
    return list;

      }
     case 3:
        ((Disposable)payload).dispose();
        return Unit.INSTANCE;
      case 4: {

         File file = (File)((DispatchLambda)payload).invoke();
          // Only the preferences_pb extension is accepted, and the file is returned as absolute.
          // "a.preferences_pb" passes, but "a.json" throws IllegalStateException.
          if (FileExtensions.extensionOf(file).equals("preferences_pb")) {
              File absoluteFile = file.getAbsoluteFile();
              Preconditions.checkNotNullExpressionValue(absoluteFile, "file.absoluteFile");
              return absoluteFile;
          }
          throw new IllegalStateException(("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb").toString());
      }
      case 5: {
        WindowExtensionsLoader loader = (WindowExtensionsLoader)payload;
       Class cls = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
        Preconditions.checkNotNullExpressionValue(cls, "loader.loadClass(WindowE…XTENSIONS_PROVIDER_CLASS)");
        // Returns true only if getWindowExtensions is public and returns exactly WindowExtensions.
        // A missing class or method throws out through the outer catch.
        Method method = cls.getDeclaredMethod("getWindowExtensions", new Class[0]);
        Class cls2 = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
        Preconditions.checkNotNullExpressionValue(cls2, "loader.loadClass(WindowE….WINDOW_EXTENSIONS_CLASS)");
        Preconditions.checkNotNullExpressionValue(method, "getWindowExtensionsMethod");

          return !method.getReturnType().equals(cls2) || !Modifier.isPublic(method.getModifiers()) ? false : true;
      }

      case 6: return
       HashCombiner.fromStoreHolder(
                (ViewModelStoreHolder) payload);
      case 7: {

        SemanticVersion version = (SemanticVersion) this.payload;
          // Packs major, minor and patch into 32-bit fields. 1.2.3 gives 18446744082299486211, so
          // for non-negative parts the results order versions.
          return BigInteger.valueOf((long) version.major).shiftLeft(32).or(BigInteger.valueOf((long) version.minor)).shiftLeft(32).or(BigInteger.valueOf((long) version.patch));

      }
      case 8: return
       ((FrameLockController) payload).snapshotRects();

      case 9: {
          BitmapScaler scaler = (BitmapScaler) payload;
          S3Uploader service = (S3Uploader) scaler.cachedService;
          // Uses cachedService when it is set. Otherwise it builds a new service here without
          // storing it.
          if (service == null) {
              ((DefaultHttpClientProvider) (HttpClientProvider) scaler.clientProvider).getClass();
              HttpClient client = (HttpClient) DefaultHttpClientProvider.clientLazy.getValue();
              HttpUploader requestExecutor = new HttpUploader(client);
              service = new S3Uploader(requestExecutor);
          }
          return service;
      }
      case 10: {
          Object lock = DataUsageTracker.lock;
          Context context = ((SessionController) payload).getAppContext();
          return new DataUsageTracker(context, 0);
      }
      case 11: {
          BitmapScaler scaler = (BitmapScaler) payload;
          SessionTracker cachedState = SessionTracker.instance;
          SessionTracker sdkState = AppHelper.getCoordinator();
          UploadSettings settings = sdkState.getUploadSettings();
          // Missing upload settings fall back to a fresh UploadSettings.
          UploadSettings uploadSettings = settings == null ? new UploadSettings() : settings;
          Object lock = VerificationHandler.lock;
          Context context = (Context) scaler.context;
          PreferenceStore preferenceStore = sdkState.getPreferenceStore();
          Context clientContext = (Context) scaler.context;
          PreferenceStore clientPreferenceStore = sdkState.getPreferenceStore();
          String rootUrl = FileUtils.getRootUrl(true);
          Preconditions.checkNotNullExpressionValue(rootUrl, "getRootUrl(...)");
          VerificationClient client = new VerificationClient(clientContext, clientPreferenceStore, uploadSettings, rootUrl);
          return new VerificationHandler(context, preferenceStore, uploadSettings, null, client, 56);
      }
      case 12:

          // Returns null rather than failing when WorkManager classes are absent, WorkManager is
          // unavailable, or the scheduler constructor throws.
          try {
              Class.forName("androidx.work.WorkManager");
              Class.forName("androidx.work.CoroutineWorker");
              Class.forName("androidx.work.ListenableWorker");
          } catch (ClassNotFoundException unused) {
              return
                      null;
          } catch (NoClassDefFoundError unused2) {
              return
                      null;
          }
          if (!ScreenUtils.isWorkManagerAvailable((Context) ((EglCore) payload).context)) {
              return null;
          }
          try {
              return new SessionUploadScheduler((Context) ((EglCore) payload).context);
          } catch (Exception e) {
              Verbose.LogTag logTag = Verbose.LogTag.SESSION_UPLOAD;
              // The warning is logged only when both verbose and debug are enabled.
              if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                  try {
                      Verbose.Logger companion = Verbose.Companion;
                      companion.logInternal("[DELEGATE] Failed to create WorkManagerWrapper: " + e.getMessage(), Verbose.LogLevel.WARNING, logTag);
                  } catch (Exception e2) {
                      e2.printStackTrace();
                  }
              }
              return
                      null;
          }
      default: return
           (Application) payload;
    }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }

  }

  // Rethrows checked reflection exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
