/*
 * Overlay drawable on a host ViewGroup that stamps a frame index into each drawn frame as tiny
 * corner marks and keeps the sampler's WebView data in step with that index. Each draw finds
 * WebViews through the sampler's scanner, samples their bounds and layout state into a signature,
 * then asks the shared frame registry, under its lock, whether to advance or keep the index (1 to
 * 255). The chosen index is written to or refreshed in the sampler's band buffer, and its bits are
 * painted as up to eight 2x4 rectangles. attach registers the pre-draw listener; detach removes
 * both listeners and the overlay.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class OverlayDrawable extends Drawable {
   public static final int INITIAL_STATE = 0;
   /**
    * Optional; when null no WebView sampling happens and draw only continues on a forced redraw.
    */
   public final SampleWriter sampler;
   /**
    * Optional shared frame counter; when null draw never changes the frame index.
    */
   public final FrameCounterBuffer frameRegistry;
   public final AttachStateListener attachListener;
   public final PreDrawListener preDrawListener;
   public final Supplier diagnosticsEnabled;
   public final MarkerConfig config;
   public final Paint debugPaint;
   /**
    * Index currently encoded in the markers; 0 means none has been assigned and no markers are
    * drawn. Assigned values stay in 1..255, so they fit the eight marker bits.
    */
   public volatile int frameId;
   /**
    * Told the new frame id only on forced frames.
    */
   public volatile LambdaDispatcher frameListener;
   /**
    * Weak reference to the host; when it is null or cleared, draw falls back to the canvas size
    * and skips resizing the bounds.
    */
   public WeakReference hostRef;
   public volatile boolean armed;
   /**
    * lastSampled and hasChanges are published by draw only when markers are painted: whether every
    * pending frame band was ready, and whether a sample was taken.
    */
   public volatile boolean lastSampled = true;
   public volatile boolean hasChanges;
   /**
    * When set, draw rescans WebViews and always advances the frame index, even with no WebViews
    * present.
    */
   public volatile boolean forceRedraw;
   /**
    * drawCount counts draws that painted markers; drawTicks counts every draw call, including
    * early returns.
    */
   public volatile int drawCount;
   public volatile int drawTicks;

   public OverlayDrawable(MarkerConfig config, FrameCounterBuffer frameRegistry, SampleWriter sampler, Supplier diagnosticsEnabled) {
      super();
      Preconditions.checkNotNullParameter(diagnosticsEnabled, "diagnosticsEnabled");
      this.config = config;
      this.frameRegistry = frameRegistry;
      this.sampler = sampler;
      this.diagnosticsEnabled = diagnosticsEnabled;
      this.attachListener = new AttachStateListener(this, 2);
      Paint paint = new Paint();
      // Alpha 40 of 255 keeps the magenta markers faint.
      paint.setColor(Color.argb(40, 255, 0, 255));
      this.debugPaint = paint;
      this.preDrawListener = new PreDrawListener(this, 0);
   }

   /**
    * Unhooks both listeners and removes the overlay from the host, then drops the host reference.
    * Listener removal failures are swallowed so the overlay removal still runs; a host already
    * collected goes straight to clearing the reference.
    */
   public final void detach() {
      ViewGroup view = this.hostRef != null ? (ViewGroup)this.hostRef.get() : null;
      if (view != null) {
         try {
            view.removeOnAttachStateChangeListener(this.attachListener);
         } catch (Throwable ignored) {
         }

         try {
            view.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
         } catch (IllegalStateException ignored) {
         }

         view.getOverlay().remove(this);
      }

      this.hostRef = null;
   }

   /**
    * Sizes the overlay to the host and registers the pre-draw listener; removing it first keeps a
    * repeated attach from adding a second copy. An IllegalStateException from a dead
    * ViewTreeObserver is ignored and the host is still invalidated to trigger a draw.
    */
   public final void attach(ViewGroup host) {
      this.armed = true;
      this.setBounds(0, 0, host.getWidth(), host.getHeight());

      try {
         host.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
         host.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
      } catch (IllegalStateException ignored) {
      }

      host.invalidate();
   }

   /**
    * True when the sampler holds at least one WebView reference. A scanner that has never scanned
    * is scanned first; after that the cached list is used, which can still hold references whose
    * views are gone.
    */
   public final boolean hasPendingSamples() {
      SampleWriter sampler = this.sampler;
      if (sampler != null) {
         WebViewScanner scanner = sampler.source;
         if (!scanner.dirty) {
            scanner.refreshWebViews();
         }

         if (!((Collection)scanner.webViewRefs).isEmpty()) {
            return true;
         }
      }

      return false;
   }

   public final void invalidateHost() {
      ViewGroup host = this.hostRef != null ? (ViewGroup)this.hostRef.get() : null;
      if (host != null) {
         host.invalidate();
      }
   }

   /**
    * Per draw: find WebViews, sample them into a signature, pick the frame index under the
    * registry lock, write or refresh the band entry for that index, then paint its bits. The index
    * must be settled before writeBand and before the markers read frameId.
    */
   @Override
   public final void draw(Canvas canvas) {
      Preconditions.checkNotNullParameter(canvas, "canvas");
      ++this.drawTicks;
      boolean forced = this.forceRedraw;
      SampleWriter sampler = this.sampler;
      // A forced redraw rescans even with a cached list, so WebViews added or removed since the
      // last scan are seen on this frame.
      if (forced && sampler != null) {
         sampler.source.refreshWebViews();
      }

      boolean hasWebViews;
      if (sampler != null) {
         WebViewScanner scanner = sampler.source;
         // Scans lazily only the first time; afterwards the cached reference list decides
         // hasWebViews.
         if (!scanner.dirty) {
            scanner.refreshWebViews();
         }

         hasWebViews = !((Collection)scanner.webViewRefs).isEmpty();
      } else {
         hasWebViews = false;
      }

      // Nothing to sample and no forced frame: return without touching the frame index, the
      // published flags or the markers.
      if (!forced && !hasWebViews) {
         return;
      }

      FrameCounterBuffer frameRegistry = this.frameRegistry;
      ViewGroup host = this.hostRef != null ? (ViewGroup)this.hostRef.get() : null;
      // Host size wins when positive; a host not yet laid out reports 0, so e.g. host width 0 with
      // a 1080-wide canvas gives 1080.
      int canvasWidth;
      if (host != null) {
         int width = host.getWidth();
         Integer positiveWidth = width;
         if (width <= 0) {
            positiveWidth = null;
         }

         if (positiveWidth != null) {
            canvasWidth = positiveWidth;
         } else {
            canvasWidth = canvas.getWidth();
         }
      } else {
         canvasWidth = canvas.getWidth();
      }

      int canvasHeight;
      if (host != null) {
         int height = host.getHeight();
         Integer positiveHeight = height;
         if (height <= 0) {
            positiveHeight = null;
         }

         if (positiveHeight != null) {
            canvasHeight = positiveHeight;
         } else {
            canvasHeight = canvas.getHeight();
         }
      } else {
         canvasHeight = canvas.getHeight();
      }

      boolean newSample;
      boolean hasChanged;
      if (frameRegistry != null) {
         SampleState result;
         sampling: {
            if (hasWebViews) {
               Preconditions.checkNotNull(sampler);
               List viewList;
               try {
                  // sampling is cleared before reading and set back to true only when getWebViews
                  // throws, with the state then recorded as NOT_SAMPLED.
                  sampler.sampling = false;
                  viewList = sampler.source.getWebViews();
               } catch (Throwable error) {
                  sampler.sampling = true;
                  result = SampleState.NOT_SAMPLED;
                  sampler.sampleState = result;
                  break sampling;
               }

               // An empty band list gives NOT_SAMPLED and skips the timeline and signature work.
               if (viewList.isEmpty()) {
                  result = SampleState.NOT_SAMPLED;
                  sampler.sampleState = result;
               } else {
                  long now = SystemClock.uptimeMillis();
                  // Samples last seen before the cutoff are dropped below, e.g. at now=10000 the
                  // cutoff is 8000, so a sample last seen at 7999 goes and one at 8000 stays.
                  long cutoff = now - 2000L;
                  Iterator bandIterator = viewList.iterator();
                  boolean dirty = false;

                  // Extend each band's timeline with its current bounds
                  while(bandIterator.hasNext()) {
                     WebViewBand band = (WebViewBand)bandIterator.next();
                     LinkedHashMap pendingMap = sampler.pendingMap;
                     Integer id = band.id;
                     Object existing = pendingMap.get(id);
                     // First sighting of a band id creates its timeline and marks the merged
                     // bounds for rebuild.
                     if (existing == null) {
                        ArrayDeque created = new ArrayDeque<>();
                        pendingMap.put(id, created);
                        existing = created;
                        dirty = true;
                     }

                     ArrayDeque timeline = (ArrayDeque)existing;
                     BoundsSample last = (BoundsSample)timeline.peekLast();
                     // Unchanged bounds only refresh the last sample's lastSeenMs, so a still band
                     // keeps a single sample; changed bounds append a copied Rect, so later
                     // changes to band.bounds do not alter stored history.
                     if (Preconditions.areEqual(last != null ? last.bounds : null, band.bounds)) {
                        last.lastSeenMs = now;
                        continue;
                     }

                     timeline.addLast(new BoundsSample(now, new Rect(band.bounds)));
                     dirty = true;
                  }

                  // Drop samples older than two seconds
                  Iterator entryIterator = sampler.pendingMap.entrySet().iterator();

                  while(entryIterator.hasNext()) {
                     Map.Entry entry = (Map.Entry)entryIterator.next();
                     Preconditions.checkNotNull(entry);
                     ArrayDeque timeline = (ArrayDeque)entry.getValue();

                     // Timelines are appended in time order, so expired samples sit at the front
                     // and the loop stops at the first one still inside the window.
                     while(true) {
                        BoundsSample first = (BoundsSample)timeline.peekFirst();
                        if (first == null || first.lastSeenMs >= cutoff) {
                           break;
                        }

                        timeline.removeFirst();
                        dirty = true;
                     }

                     // Dropping empty timelines is needed here: the merge below calls next() once
                     // before its loop and would fail on an empty deque.
                     if (timeline.isEmpty()) {
                        entryIterator.remove();
                        dirty = true;
                     }
                  }

                  // Rebuilt only when a sample was added, expired or removed: one band per id
                  // whose bounds are the union of every kept sample, i.e. the area the view
                  // covered in the last two seconds.
                  if (dirty) {
                     LinkedHashMap pendingMap = sampler.pendingMap;
                     ArrayList merged = new ArrayList<>(pendingMap.size());

                     for (Map.Entry entry : (Set<Map.Entry>)pendingMap.entrySet()) {
                        int id = ((Number)entry.getKey()).intValue();
                        Iterator sampleIterator = ((ArrayDeque)entry.getValue()).iterator();
                        Preconditions.checkNotNullExpressionValue(sampleIterator, "iterator(...)");
                        Rect bounds = new Rect(((BoundsSample)sampleIterator.next()).bounds);

                        while(sampleIterator.hasNext()) {
                           bounds.union(((BoundsSample)sampleIterator.next()).bounds);
                        }

                        merged.add(new WebViewBand(id, bounds, 0, 0, null));
                     }

                     sampler.latestSample = merged;
                  }

                  sampler.lastUpdateMs = now;
                  // Rolling hash over bands and their layout state to detect changes
                  long sig = 1125899906842597L;

                  for (WebViewBand band : (List<WebViewBand>)viewList) {
                     // Each step multiplies by 31 and adds the next field; long overflow wraps,
                     // and the result is only compared for equality with writtenSignature.
                     long prime = 31;
                     int id = band.id;
                     Rect bounds = band.bounds;
                     long rectToken = (((((((sig * prime + id) * prime + bounds.left) * prime + bounds.top) * prime + bounds.right) * prime
                           + bounds.bottom) * prime + band.scrollX) * prime + band.scrollY) * prime;
                     ScrollableWindow viewShape = band.shape;
                     int shapeBits;
                     // Shape bits are 0 without a shape, otherwise 1 plus bit (ordinal + 1) per
                     // axis, e.g. axes with ordinals 0 and 1 give 1|2|4 = 7.
                     if (viewShape == null) {
                        shapeBits = 0;
                     } else {
                        Iterator shapeIterator = viewShape.axes.iterator();
                        shapeBits = 1;

                        while(shapeIterator.hasNext()) {
                           shapeBits |= 2 << ((ScrollableWindow.Axis)shapeIterator.next()).ordinal();
                        }
                     }

                     long shapeToken = (rectToken + shapeBits) * prime;
                     // Per-band values from the sampler's frameLock and errorCallback functions
                     // are folded in, so a change in what they return changes the signature even
                     // with identical bounds.
                     long tracker = ((Number)sampler.frameLock.invoke(band.id, now)).longValue() + shapeToken;
                     LayoutState layoutState = (LayoutState)sampler.errorCallback.invoke(band.id);
                     int motionToken = -1;
                     // A missing layout state contributes -1 for scroll, size, trace count and
                     // motion count; the visibility term is 1 when the state is missing or visible
                     // and 0 only for a present, invisible state.
                     long layoutToken = ((((tracker * prime + (layoutState != null ? layoutState.scroll : -1)) * prime
                           + (layoutState != null ? layoutState.size : -1)) * prime
                           + ((layoutState != null && !layoutState.visible ? 1 : 0) ^ 1)) * prime
                           + (layoutState != null ? layoutState.traces.size() : -1)) * prime;
                     if (layoutState != null) {
                        motionToken = layoutState.motions.size();
                     }

                     sig = (layoutToken + motionToken) * prime + (layoutState != null && layoutState.pressed ? 1 : 0);
                  }

                  // Same signature as the last written one: only the sample time is refreshed.
                  if (sig == sampler.writtenSignature) {
                     sampler.lastSampleAt = now;
                     result = SampleState.UNCHANGED_VERIFIED;
                     sampler.sampleState = result;
                  } else {
                     // New content: build pending frame samples from the bands, keep the signature
                     // as pending, and record each band's scroll position with the tracker.
                     sampler.pendingSamples = ScreenUtils.mapItems(viewList, sampler.errorCallback, now);
                     sampler.lastSampleAt = now;
                     sampler.pendingSignature = sig;

                     for (WebViewBand band : (List<WebViewBand>)viewList) {
                        ((BandTracker)sampler.tracker.invoke()).track(band.id, band.scrollX, band.scrollY);
                     }

                     result = SampleState.CHANGED;
                     sampler.sampleState = result;
                  }
               }
            } else {
               // A forced frame without WebViews counts as changed; the sampler's state is left as
               // it was.
               result = SampleState.CHANGED;
            }
         }

         // A sample is settled only when every pending frame band is stable
         newSample = true;
         if (hasWebViews) {
            Preconditions.checkNotNull(sampler);
            // A failed or empty sample leaves pendingSamples from an earlier frame, so readiness
            // is only checked when this frame actually sampled.
            if (sampler.sampleState != SampleState.NOT_SAMPLED) {
               Object pending = sampler.pendingSamples;
               if (!((Collection)pending).isEmpty()) {
                  for (Object element : (Iterable)pending) {
                     if (!((FrameBand)element).ready) {
                        newSample = false;
                        break;
                     }
                  }
               }
            }
         }

         if (hasWebViews) {
            Preconditions.checkNotNull(sampler);
            // true whenever a sample was taken this frame, whether or not its signature changed.
            hasChanged = sampler.sampleState != SampleState.NOT_SAMPLED;
         } else {
            hasChanged = false;
         }

         // Forced frames always advance: counter % 255 + 1 cycles through 1..255, e.g. 255 becomes
         // 1 and 0 becomes 1. The forced flag makes the next natural frame advance too, and the
         // timestamp deque is capped at 255 by dropping the oldest.
         if (forced) {
            ReentrantLock lock = frameRegistry.lock;
            lock.lock();
            int index;
            try {
               frameRegistry.counter = frameRegistry.counter % 255 + 1;
               frameRegistry.forced = true;
               TimestampDeque timestamps = frameRegistry.timestamps;
               if (timestamps.count >= 255) {
                  timestamps.removeFirst();
               }

               frameRegistry.timestamps.addLast(SystemClock.uptimeMillis());
               index = frameRegistry.counter;
            } finally {
               lock.unlock();
            }

            this.frameId = index;
            // The volatile listener is read once into a local so the null check and the call see
            // the same object.
            LambdaDispatcher listener = this.frameListener;
            if (listener != null) {
               listener.invoke(this.frameId);
            }

            if (hasWebViews) {
               Preconditions.checkNotNull(sampler);
               sampler.writeBand(this.frameId, canvasWidth, canvasHeight);
            } else if (sampler != null) {
               int frame = this.frameId;
               sampler.bandBuffer.store(frame, EmptyList.INSTANCE, SystemClock.uptimeMillis(), sampler.bandIndex, canvasWidth, canvasHeight);
            }
         } else {
            // Natural frames are only reached with WebViews present, since the early return covers
            // the rest; that is why sampler is asserted non-null below.
            boolean changed = result == SampleState.CHANGED;
            ReentrantLock lock = frameRegistry.lock;
            lock.lock();
            int index;
            advance: {
               try {
                  TimestampDeque timestamps = frameRegistry.timestamps;
                  Object lastEntry;
                  if (timestamps.isEmpty()) {
                     lastEntry = null;
                  } else {
                     Object[] elements = timestamps.elements;
                     int head = timestamps.head;
                     // Newest timestamp of the ring buffer: last logical index offset by head,
                     // wrapped into the array.
                     lastEntry = elements[timestamps.wrapIndex(ListUtils.lastIndex(timestamps) + head)];
                  }

                  Long lastTimestamp = (Long)lastEntry;
                  // Reuse the current frame index unless the content changed or a forced frame preceded
                  if (!frameRegistry.forced) {
                     index = frameRegistry.counter;
                     // The index is kept when the counter has started, a timestamp exists and the
                     // content is unchanged, or when it changed but less than zero ms have passed
                     // since the last timestamp. The first frame, and any frame after a forced
                     // one, fall through and advance.
                     if (index != 0 && lastTimestamp != null) {
                        if (!changed) {
                           break advance;
                        }

                        if (SystemClock.uptimeMillis() - lastTimestamp < 0L) {
                           index = frameRegistry.counter;
                           break advance;
                        }
                     }
                  }

                  // slot is the zero-based position of the new index: counter 7 gives slot 7 and
                  // index 8, counter 255 wraps to slot 0 and index 1. The slot is cleared because
                  // it now belongs to a new frame.
                  int slot = frameRegistry.counter % 255;
                  frameRegistry.counter = slot + 1;
                  frameRegistry.forced = false;
                  frameRegistry.slots[slot] = null;
                  TimestampDeque recent = frameRegistry.timestamps;
                  if (recent.count >= 255) {
                     recent.removeFirst();
                  }

                  frameRegistry.timestamps.addLast(SystemClock.uptimeMillis());
                  index = frameRegistry.counter;
               } finally {
                  lock.unlock();
               }
            }

            // A new index gets a fresh band entry; an unchanged index with a verified unchanged
            // signature only refreshes the time on its existing entry.
            if (index != this.frameId) {
               this.frameId = index;
               Preconditions.checkNotNull(sampler);
               sampler.writeBand(index, canvasWidth, canvasHeight);
            } else if (result == SampleState.UNCHANGED_VERIFIED) {
               Preconditions.checkNotNull(sampler);
               ActionHub bandBuffer = sampler.bandBuffer;
               long uptimeMs = SystemClock.uptimeMillis();
               ReentrantLock bufferLock = (ReentrantLock)bandBuffer.lock;
               bufferLock.lock();
               // The range check keeps index - 1 inside the 255-slot array; either branch releases
               // the lock.
               if (index >= 1 && index <= 255) {
                  try {
                     SpectrumEntry[] entries = (SpectrumEntry[])bandBuffer.entries;
                     int slot = index - 1;
                     SpectrumEntry entry = entries[slot];
                     if (entry != null) {
                        // The copy carries the current uptime; an empty slot stays empty.
                        entries[slot] = SpectrumEntry.copy(entry, null, uptimeMs, 61);
                     }
                  } finally {
                     bufferLock.unlock();
                  }
               } else {
                  bufferLock.unlock();
               }
            }
         }
      } else {
         // Without a registry the frame index stays as it was, so the markers repeat the last id,
         // if any.
         newSample = true;
         hasChanged = false;
      }

      // Counts every draw under the shared lock, turns a pending fallback flag into one
      // forced-draw count and clears it, and logs the running totals on every 60th draw, e.g.
      // draws 60, 120 and 180.
      if ((Boolean)this.diagnosticsEnabled.invoke()) {
         synchronized(CaptureHelper.VARIANT_10) {
            int total = ++CaptureHelper.rectCounter;
            if (CaptureHelper.webViewFallbackEnabled) {
               CaptureHelper.webViewFallbackEnabled = false;
               ++CaptureHelper.overlayCounter;
            }

            if (total % 60 == 0) {
               Log.d("UXCam-FrameLock",
                     "DRAWS total=" + CaptureHelper.rectCounter + " forced=" + CaptureHelper.overlayCounter
                     + " natural=" + (CaptureHelper.rectCounter - CaptureHelper.overlayCounter)
                     + " invalidatesRequested=" + CaptureHelper.backstopCounter + " lastArmed=" + forced);
            }
         }
      }

      // Encode the frame id as up to eight small marker rectangles in the corners
      if (this.frameId != 0) {
         int frame = this.frameId;
         this.config.getClass();
         // Canvases smaller than 48x48 get no markers and leave the published flags and drawCount
         // unchanged.
         if (canvasWidth >= 48 && canvasHeight >= 48) {
            // Bounds follow the host if it was resized since attach.
            if (host != null && (host.getWidth() != this.getBounds().width() || host.getHeight() != this.getBounds().height())) {
               int width = host.getWidth();
               int height = host.getHeight();
               this.setBounds(0, 0, width, height);
            }

            this.lastSampled = newSample;
            this.hasChanges = hasChanged;
            ++this.drawCount;
            int bitIndex = 0;

            // Each set bit of the id draws a 2x4 rectangle. bitIndex & 3 picks the corner (0
            // top-left, 1 top-right, 2 bottom-left, 3 bottom-right); bits 0-3 sit 12 px in from
            // the side, bits 4-7 sit 4 px in. Right-side x is width - inset - 2, bottom y is
            // height - 16 and top y is 12. Example: id 5 sets bits 0 and 2, giving rects at
            // (12,12) and (12,h-16); on a 1080-wide canvas bit 1 lands at x 1066.
            for(; bitIndex < 8; ++bitIndex) {
               if ((frame >> bitIndex & 1) == 1) {
                  Preconditions.checkNotNullParameter(this.config, "config");
                  int y = 12;
                  int x;
                  if (bitIndex >= 4) {
                     x = 4;
                  } else {
                     x = 12;
                  }

                  int index = bitIndex & 3;
                  if (index != 0 && index != 2) {
                     x = canvasWidth - x - 2;
                  }

                  float left = x;
                  Preconditions.checkNotNullParameter(this.config, "config");
                  if (index != 0 && index != 1) {
                     y = canvasHeight - 16;
                  }

                  float top = y;
                  this.config.getClass();
                  canvas.drawRect(left, top, 2 + left, top + 4, this.debugPaint);
               }
            }
         }
      }
   }

   /**
    * -3 is PixelFormat.TRANSLUCENT: everything outside the markers stays see-through.
    */
   @Override
   public int getOpacity() {
      return -3;
   }

   /**
    * Alpha and color filter requests are ignored, so the marker paint never changes.
    */
   @Override
   public void setAlpha(int i) {
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
   }
}
