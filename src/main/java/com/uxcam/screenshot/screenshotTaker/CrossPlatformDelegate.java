/*
 * Coordinates a screenshot frame with the cross-platform side by holding the occlusion rects
 * gathered for that frame, the listeners that supply rects or scene frames, a render-active flag
 * with a change counter, and resize sequence state. setAppReadyForScreenshot clears the rects,
 * publishes a fresh latch, asks the timed or the plain listener, and blocks until the answer or a
 * timeout. The answer comes back through createScreenshotFromCollectedRects, which swaps the list
 * contents under the list's own lock and counts down the current latch. Render and resize setters
 * are synchronized so each read-and-replace is atomic, while getters read volatile fields without
 * locking.
 */
package com.uxcam.screenshot.screenshotTaker;

import android.graphics.Bitmap;
import android.graphics.Rect;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.ReadyListener;
import unnamed.ResultCallbackListener;

public class CrossPlatformDelegate {
  /**
   * Immutable snapshot pairing the latest laid-out sequence with the latest presented sequence and
   * its physical size; the setters always build a new one, so a reader of the volatile field never
   * sees a half-updated mix.
   */
  public static final class ResizeState {
    public final long laidOutSeq;
    public final long presentedSeq;
    public final int presentedWidth;
    public final int presentedHeight;
    public ResizeState(long laidOutSeq, long presentedSeq, int presentedWidth, int presentedHeight) {
      this.laidOutSeq = laidOutSeq;
      this.presentedSeq = presentedSeq;
      this.presentedWidth = presentedWidth;
      this.presentedHeight = presentedHeight;
    }
  }

  /**
   * Set from uptime millis in setAppReadyForScreenshot just before the request and passed to the
   * timed listener as its target time.
   */
  public long startScreenshotFrameTime;
  public long stopScreenshotFrameTime;
  public Bitmap resultBitmap;

  OcclusionRectRequestListener listener;
ResultCallbackListener resultListener;
volatile TimedOcclusionRectRequestListener timedListener;
  volatile SceneFrameRequestListener sceneFrameListener;
  ReadyListener readyListener;
/**
 * Starts true, so before any signal isRenderActive reports true; hasRenderSignal tells a caller
 * whether that is only the default.
 */
private volatile boolean renderActive = true;
private volatile boolean renderSignalSeen;
/**
 * Counts real changes of renderActive, so a caller comparing epochs sees a toggle even if the flag
 * ends where it began: true, false, true leaves the flag true and the epoch at 2.
 */
private final AtomicLong renderEpoch = new AtomicLong();
private volatile ResizeState resizeState;

  /** The rects the cross-platform side collected for the frame being taken; that frame covers them. */
  public final List<Rect> collectedRects = new ArrayList<>();
  /**
   * Replaced by each request that finds a listener and stays null before the first one;
   * createScreenshotFromCollectedRects counts down whichever latch is current when it runs.
   */
  private volatile CountDownLatch rectsCollected;

  /** The cross-platform side's rects for the frame being taken are kept for it, and the wait for them ends. */
  public void createScreenshotFromCollectedRects(ArrayList<Rect> rects) {
    synchronized (collectedRects) {
      collectedRects.clear();
      collectedRects.addAll(rects);
    }
    // The volatile field is read once into a local so the null check and countDown act on the same
    // latch.
    CountDownLatch latch = rectsCollected;
    if (latch != null) {
      latch.countDown();
    }
  }

  public void setListener(OcclusionRectRequestListener l) {
    this.listener = l;
  }

  public OcclusionRectRequestListener getListener() {
    return listener;
  }

public ResultCallbackListener getResultListener(){ return null; }
public void setResultListener(ResultCallbackListener l){ /* no-op */ }

public void setTimedListener(TimedOcclusionRectRequestListener l){ this.timedListener = l; }
public TimedOcclusionRectRequestListener getTimedListener(){ return timedListener; }

  public void setSceneFrameListener(SceneFrameRequestListener l){ this.sceneFrameListener = l; }
  public SceneFrameRequestListener getSceneFrameListener(){ return sceneFrameListener; }

  /**
   * A frame is about to be taken: the cross-platform side (the timed listener first, else the
   * plain one) is asked for its occlusion rects, and this waits at most 500 ms until they are
   * collected. Without a listener nothing is asked and no rects are kept.
   */
  public void setAppReadyForScreenshot(){
    // Cleared before the listener check, so with no listener the list ends up empty instead of
    // holding the previous frame's rects.
    synchronized (collectedRects) {
      collectedRects.clear();
    }
    final OcclusionRectRequestListener plain = listener;
    final TimedOcclusionRectRequestListener timed = timedListener;
    if (plain == null && timed == null) {
      return;
    }
    // The latch is published before the request so a listener that answers at once on this thread
    // already finds it, and await then returns immediately.
    final CountDownLatch latch = new CountDownLatch(1);
    rectsCollected = latch;
    startScreenshotFrameTime = SystemClock.uptimeMillis();
    if (timed != null) {
      timed.requestOcclusionRects(startScreenshotFrameTime, new TimedOcclusionRectsCallback() {
        public void onRectsReady(List<Rect> rects) { createScreenshotFromCollectedRects(new ArrayList<>(rects)); }
        // The wait ends with the list still empty from the clear above.
        public void onRectsUnavailable(String reason) { latch.countDown(); }
      });
    } else {
      plain.requestOcclusionRects(rects -> createScreenshotFromCollectedRects(new ArrayList<Rect>(rects)));
    }
    try {
      // The await result is ignored: after the timeout the method simply returns, and rects that
      // arrive later are still written into the list.
      latch.await(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that catching InterruptedException cleared, so callers further
      // up can still see it.
      Thread.currentThread().interrupt();
    }
  }
  public void setReadyListener(ReadyListener readyListener) {
    /* no-op */
  }

public synchronized void setRenderActive(boolean active){
  // Set on every call, even when the value is unchanged; the epoch moves only on an actual change.
  renderSignalSeen = true;
  if(renderActive != active){
    renderActive = active;
    renderEpoch.incrementAndGet();
  }
}
public boolean isRenderActive(){ return renderActive; }
public boolean hasRenderSignal(){ return renderSignalSeen; }
public long getRenderEpoch(){ return renderEpoch.get(); }

public synchronized void setResizeLaidOut(long seq){
  ResizeState current = resizeState;
  // Only laidOutSeq changes and the presented part is kept; with no prior state the presented
  // fields start at 0.
  ResizeState next = (current == null) ? new ResizeState(seq, 0L, 0, 0)
      : new ResizeState(seq, current.presentedSeq, current.presentedWidth, current.presentedHeight);
  resizeState = next;
}

public synchronized void setResizePresented(long seq, int physicalWidth, int physicalHeight){
  ResizeState current = resizeState;
  // With no prior state the laid-out sequence is taken as seq itself, so setResizePresented(7,
  // 1080, 1920) on null state gives (7, 7, 1080, 1920).
  long laidOutSeq = (current == null) ? seq : current.laidOutSeq;
  resizeState = new ResizeState(laidOutSeq, seq, physicalWidth, physicalHeight);
}

public ResizeState getResizeState(){ return resizeState; }
}
