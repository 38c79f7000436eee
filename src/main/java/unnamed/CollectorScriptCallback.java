/*
 * Handles the value a WebView returns from an occlusion collector script. When the page answers
 * with the collector-missing marker and injection is still allowed, the bundled collector asset is
 * read once, cached on the OcclusionHelper, prepended to the script and evaluated again under a
 * fresh callback that may not inject. Any other answer is parsed by the helper into rects, which
 * resume the continuation as a TimedRectSample. Any Exception on the way resumes it with null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the result of a collector script evaluated in a WebView. If the page reports that the
 * UXCam collector is missing, the bundled collector script is injected and the script is run again;
 * otherwise the result is parsed and the continuation is resumed with a {@link TimedRectSample},
 * or with null on failure.
 */
public final class CollectorScriptCallback implements ValueCallback {
  public final Continuation3 continuation;
  public final boolean collectorRequired;
  public final OcclusionHelper occlusionHelper;
  public final Activity activity;
  public final String script;
  public final WebView webView;
  public final int[] viewLocation;

  public CollectorScriptCallback(Continuation3 continuation, boolean collectorRequired, OcclusionHelper occlusionHelper, Activity activity, String script, WebView webView, int[] viewLocation) {
    super();
    this.continuation = continuation;
    this.collectorRequired = collectorRequired;
    this.occlusionHelper = occlusionHelper;
    this.activity = activity;
    this.script = script;
    this.webView = webView;
    this.viewLocation = viewLocation;
  }

  @Override
  public final void onReceiveValue(Object value) {
    String result = (String) value;
    Continuation3 cont = this.continuation;
    // A continuation that is no longer active is left untouched, so a late result never resumes
    // it.
    if (!cont.isActive()) {
      return;
    }
    try {
      // evaluateJavascript delivers JSON, so a returned string arrives with its double quotes.
      boolean collectorMissing = Preconditions.areEqual(result, "\"uxcam-collector-missing\"");
      OcclusionHelper strategy = this.occlusionHelper;
      String prologue;
      // On the retry collectorRequired is false, so a second missing marker is handed to
      // parsePayload instead of looping.
      if (collectorMissing && this.collectorRequired) {
        prologue = strategy.collectorScript;
        if (prologue == null) {
          // Load the bundled collector once and cache it on the helper.
          InputStream inputStream = this.activity.getAssets().open("uxcam/uxcam_webview_collector.js");
          Preconditions.checkValueNotNull(inputStream, "open(...)");
          InputStreamReader streamReader = new InputStreamReader(inputStream, TextCharsets.UTF_8);
          BufferedReader bufferedReader = new BufferedReader(streamReader, 8192);
          try {
            prologue = BooleanHash.readAll(bufferedReader);
          }
          catch (Throwable localhost) {
            try {
              throw localhost;
            }
            catch (Throwable localhost1) {
              Preconditions.closeFinally(bufferedReader, localhost);
              throw localhost1;
            }
          }
          // The cache is set only after a successful read, so a failed read leaves it null and the
          // next attempt reopens the asset.
          bufferedReader.close();
          strategy.collectorScript = prologue;
        }
        WebView view = this.webView;
        final Activity activity = this.activity;
        String js = this.script;
        final int[] loc = this.viewLocation;
        final Continuation3 contt = this.continuation;
        // The collector runs inside a function with self bound to window, followed in the same
        // evaluation by the original script.
        String fullScript = "(function(){var self=window;" + prologue + "})();" + js;
        if (!contt.isActive()) {
          return;
        }
        // The nested callback does not inject the collector again.
        view.evaluateJavascript(fullScript, (ValueCallback) new CollectorScriptCallback(contt, false, strategy, activity, js, view, loc));
        // Returns without resuming, because the nested callback resumes the same continuation.
        return;
      }
      OcclusionGroup sample = strategy.parsePayload(result);
      final boolean needId = sample.viewportCover;
      final WebView webView = this.webView;
      final int[] loc1 = this.viewLocation;
      RectF wr = null;
      if (needId) {
        // The viewport rect is the WebView's box placed at viewLocation: for example, location {0,
        // 120} with size 1080x1800 gives (0, 120, 1080, 1920). A zero-size view throws and ends in
        // a null result.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
          throw new IllegalArgumentException("Failed requirement.");
        }
        wr = new RectF(
            loc1[0],
            loc1[1],
            loc1[0] + webView.getWidth(),
            loc1[1] + webView.getHeight());
      }
      cont.resumeWith(new TimedRectSample((ArrayList) sample.rects, webView.getScrollX(), webView.getScrollY(), SystemClock.uptimeMillis(), (List) sample.uncertainRects, wr));
    }
    catch (Exception e) {
      if (!cont.isActive()) {
        return;
      }
      cont.resumeWith(null);
    }
  }
}
