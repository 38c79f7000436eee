/*
 * Keeps a lazily refreshed list of weak references to the WebViews found under a decor view and
 * turns the live ones into band rectangles. refreshWebViews scans the view tree and replaces the
 * list. getWebViews resolves the references, rescans once when every one has been cleared, and
 * hands the views with a shared cache to ScreenUtils.collectWebViewRects.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WebViewScanner {
   public final BridgeHelper cache;
   /**
    * Starts as an empty list; refreshWebViews replaces it as a whole rather than editing it, so a
    * reader iterates a complete list.
    */
   public volatile Object webViewRefs;
   public final WeakReference decorRef;
   /**
    * Set by the first scan and never reset in this class, so it means a scan has run; callers use
    * it to scan only once lazily.
    */
   public volatile boolean dirty;

   public WebViewScanner(View decor) {
      super();
      Preconditions.checkNotNullParameter(decor, "decor");
      this.decorRef = new WeakReference<>(decor);
      this.webViewRefs = EmptyList.INSTANCE;
      this.cache = new BridgeHelper(8);
   }

   public final void refreshWebViews() {
      // Set before the decor check, so a scan that finds the decor collected still counts, and the
      // list becomes empty.
      this.dirty = true;
      View decor = (View)this.decorRef.get();
      if (decor == null) {
         this.webViewRefs = EmptyList.INSTANCE;
         return;
      }

      ArrayList found = new ArrayList<>(2);
      ScreenUtils.collectWebViews(decor, found);
      // Only keep web views attached to the same window as the decor view
      ArrayList sameRoot = new ArrayList<>();
      Iterator foundIterator = found.iterator();

      while(foundIterator.hasNext()) {
         Object candidate = foundIterator.next();
         // Drops any found WebView whose root view differs from the decor's root view.
         if (((WebView)candidate).getRootView() == decor.getRootView()) {
            sameRoot.add(candidate);
         }
      }

      ArrayList refs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sameRoot, 10));
      Iterator rootIterator = sameRoot.iterator();

      while(rootIterator.hasNext()) {
         WebView webView = (WebView)rootIterator.next();
         refs.add(new WeakReference(webView));
      }

      this.webViewRefs = refs;
   }

   public final List getWebViews() {
      // An empty list returns at once without a rescan; only a list whose references have all
      // cleared triggers one below.
      if (((List)this.webViewRefs).isEmpty()) {
         return EmptyList.INSTANCE;
      }

      ArrayList views = new ArrayList<>(((List)this.webViewRefs).size());
      Iterator refIterator = ((List)this.webViewRefs).iterator();

      while(refIterator.hasNext()) {
         WebView webView = (WebView)((WeakReference)refIterator.next()).get();
         if (webView != null) {
            views.add(webView);
         }
      }

      // All references were cleared: rescan once and try again
      if (views.isEmpty()) {
         // If the rescan also yields no live views, an empty list is passed on to
         // collectWebViewRects.
         this.refreshWebViews();
         views = new ArrayList<>(((List)this.webViewRefs).size());
         Iterator freshIterator = ((List)this.webViewRefs).iterator();

         while(freshIterator.hasNext()) {
            WebView webView = (WebView)((WeakReference)freshIterator.next()).get();
            if (webView != null) {
               views.add(webView);
            }
         }
      }

      return ScreenUtils.collectWebViewRects(views, this.cache, 4);
   }
}
