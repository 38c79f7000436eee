/*
 * A single function object whose invoke runs one of several unrelated callbacks chosen by
 * switchId. Each case casts the two captured objects and the argument to the types it needs. The
 * cases store frame occlusion snapshots, signal a channel when a file name matches, and remove an
 * item type from per-screen or global override rules. Others resume or fail continuations, release
 * a bitmap, drain a closed channel of pending updates, filter web views, prune occluded
 * composables, parse a flag string, or launch a screen task. The id is fixed in the constructor,
 * so an instance always runs the same case. Most cases return Unit; case 2 returns a new config
 * state, and cases 6 and 7 return a boolean.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.uxcam.screenaction.models.OccludeComposable;

import java.io.File;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.locks.ReentrantLock;

public final class LambdaDispatcher extends LambdaBase implements Callback2 {
  /**
   * Selects the case in invoke; any value other than 0 to 9 runs the default branch.
   */
  public final int switchId;

  /**
   * What this holds depends on switchId; a value of the wrong type for its case fails with
   * ClassCastException when invoked.
   */
  public final Object captureA;

  public final Object captureB;

  public LambdaDispatcher(int switchId, Object captureA, Object captureB) {
    super(1);
    this.switchId = switchId;
    this.captureA = captureA;
    this.captureB = captureB;
  }

  /**
   * Builds a case-2 instance with the item type in captureA and the screen name in captureB; the
   * store argument is not kept.
   */
  public LambdaDispatcher(PlanGatedStore store,
      ItemType itemType,
      ScreenName screenName) {
    super(1);
    this.switchId = 2;
    this.captureA = itemType;
    this.captureB = screenName;
  }

  @Override
  public Object invoke(Object arg) {
    switch (switchId) {
      case 0: {
        int frameId = ((Number) arg).intValue();
        FrameLockManager frameLockManager = ((FrameCaptureController) this.captureA).fallbackCapturer;
        OcclusionRenderer occlusionRenderer = ((FrameCaptureController) this.captureA).backgroundCapture;
        CaptureOptions snapshotRequest = (CaptureOptions) this.captureB;
        Preconditions.checkNotNullParameter(snapshotRequest, "request");
        // The enabled flag is cached: while it stays true the provider is not consulted, and while
        // it is false every call asks again.
        if (!frameLockManager.enabled) {
          boolean enabledResult = true;
          try {
            // A provider exception leaves the default of true, so capture goes ahead.
            enabledResult = (Boolean) frameLockManager.enabledProvider.invoke();
          } catch (Exception unused) {
          }
          frameLockManager.enabled = enabledResult;
          if (!frameLockManager.enabled) {
            // When capture is disabled, the snapshot is skipped and the switch falls out to return
            // Unit.
            break;
          }
        }
        long snapshotStart = SystemClock.elapsedRealtimeNanos();
        try {
          CacheProvider providerModel = frameLockManager.contextProvider;
          // Passes the context provider's cache when a provider exists, and null otherwise.
          DomSnapshot snapshot = occlusionRenderer.collectOcclusions(snapshotRequest, providerModel != null ? providerModel.getCache() : null, true);
          FrameCounterBuffer frameCounterBuffer = frameLockManager.bandRegistry;
          Objects.requireNonNull(frameCounterBuffer);
          ReentrantLock lock = frameCounterBuffer.lock;
          lock.lock();
          // Only frame ids 1 to 255 are stored, at slot frameId - 1. For example, id 1 lands in
          // slot 0 and id 255 in slot 254; other ids are captured but not stored. The lock is
          // released on both paths.
          if (1 <= frameId && frameId <= 255) {
            try {
              frameCounterBuffer.slots[frameId - 1] = snapshot;
            } finally {
              lock.unlock();
            }
          } else {
            lock.unlock();
          }
          Iterable elements = snapshot.bands;
          Iterator itel = elements == null ? null : elements.iterator();
          if (itel != null) {
            while (itel.hasNext()) {
              FrameBand band = (FrameBand) itel.next();
              // A tracker is fetched from secondarySource for every band, and each band reports
              // its id and scroll offsets; bands are skipped when no source is set.
              ValueSource writeBand = frameLockManager.secondarySource;
              if (writeBand != null) {
                ((BandTracker) writeBand.invoke()).track(band.bandId, band.scrollX, band.scrollY);
              }
            }
          }
          CaptureHelper captureHelper = frameLockManager.metrics;
          long snapshotTimeMicros = (SystemClock.elapsedRealtimeNanos() - snapshotStart) / 1000;
          Objects.requireNonNull(captureHelper);
        } catch (Exception e) {
          // Any exception in capture, storage or tracking is logged with the frame id and
          // swallowed, so the caller still gets Unit.
          Log.w("FrameSyncManager", new StringBuilder().append("Snapshot capture failed for frameId=").append(frameId).append(": ").append(e.getMessage()).toString());
        }
        break;
      }
      case 1: {
        Unit unit = Unit.INSTANCE;
        // arg is a file name; only a name equal to the captured file's name sends Unit to the
        // captured producer.
        if (Preconditions.areEqual((String) arg, ((File) this.captureA).getName())) {
          ChannelUtils.trySend((kotlinx.coroutines.channels.ProducerScope) this.captureB, unit);
        }
        return unit;
      }
      case 2: {
        ApiConfigState state = (ApiConfigState) arg;
        // Edits a copy of the manual overrides rather than state.manual itself, then wraps that
        // copy into the returned state.
        SourceStore overrides = state.manual.copy();
        ItemType itemType = (ItemType) this.captureA;
        ScreenName screenName = (ScreenName) this.captureB;
        List flagTypes = PlanGatedStore.secondaryTypes;
        List itemTypes = PlanGatedStore.primaryTypes;
        // With a screen name, the type is removed from that screen's rule maps; without one, it is
        // removed from the global rule maps.
        if (screenName != null) {
          // The two type lists are checked separately, so a type listed in both loses its entry in
          // both rule sets.
          if (itemTypes.contains(itemType)) {
            HashMap screenItems = overrides.primaryRulesByKey;
            EnumMap map = (EnumMap) screenItems.get(screenName);
            if (map != null) {
              map.remove(itemType);
            }
            AbstractMap remaining = (EnumMap) screenItems.get(screenName);
            // A per-screen map emptied by the removal is dropped, so no screen key is left mapping
            // to no rules.
            if (remaining != null && remaining.isEmpty()) {
              screenItems.remove(screenName);
            }
          }
          if (flagTypes.contains(itemType)) {
            HashMap screenFlags = overrides.secondaryRulesByKey;
            EnumMap map = (EnumMap) screenFlags.get(screenName);
            if (map != null) {
              map.remove(itemType);
            }
            AbstractMap remaining = (EnumMap) screenFlags.get(screenName);
            if (remaining != null && remaining.isEmpty()) {
              screenFlags.remove(screenName);
            }
          }
        } else {
          if (itemTypes.contains(itemType)) {
            overrides.primaryRules.remove(itemType);
          }
          if (flagTypes.contains(itemType)) {
            overrides.secondaryRules.remove(itemType);
          }
        }
        return ApiConfigState.copy(state, null, overrides, null, 5);
      }
      case 3: {
        Throwable error = (Throwable) arg;
        CaptureHelper metrics = ((OcclusionRenderer) this.captureA).diagnosticsLogger;
        String details = "failed: " + error.getMessage();
        // Resumes the continuation held in captureB with the error wrapped as a failure, so the
        // waiting caller receives the exception.
        Objects.requireNonNull(metrics);
        ((ResumableContinuation) this.captureB).resumeWith(SdkHelpers.wrapFailure(error));
        return Unit.INSTANCE;
      }
      // Returns the captured bitmap to the image target's pool.
      case 4:
        ((ImageTarget) this.captureA).pool.release((Bitmap) this.captureB);
        return Unit.INSTANCE;
      case 5: {
        Unit unit = Unit.INSTANCE;
        // Reports the cause, closes the channel with it, then takes whatever is still queued and
        // fails each pending update.
        Throwable cause = (Throwable) arg;
        ((ErrorHandler) this.captureA).invoke(cause);
        QueueChannel channel = ((ActorChannelHolder) this.captureB).channel;
        channel.closeOrCancel(cause, false);
        // Fail every update still waiting in the channel with the cancellation cause.
        Unit received;
        // Each pass tries to receive one element without suspending; the loop ends on the first
        // pass that yields none.
        do {
          Object result = ReceiveResult.FAILURE;
          AtomicLongFieldUpdater receivers = QueueChannel.RECEIVERS;
          long receiveIndex = receivers.get(channel);
          AtomicLongFieldUpdater senders = QueueChannel.SENDERS;
          long sendersState = senders.get(channel);
          // A closed channel yields a closed result carrying its cause instead of an element.
          if (channel.isClosed(sendersState, true)) {
            Throwable closeCause = channel.closeCause();
            result = new ClosedResult(closeCause);
          } else if (receiveIndex < (sendersState & 0xfffffffffffffffL)) {
            MarkerToken waiter = ChannelSymbols.RECEIVE_INTERRUPTED;
            CellSegment segment = (CellSegment) QueueChannel.RECEIVE_SEGMENT.get(channel);
            while (true) {
              if (channel.isClosed(senders.get(channel), true)) {
                Throwable closeCause = channel.closeCause();
                result = new ClosedResult(closeCause);
                break;
              }
              // Claims the next index. A failed cell is never retried at the same index, because
              // the counter has already moved on.
              long index = receivers.getAndIncrement(channel);
              long segmentSize = ChannelSymbols.SEGMENT_SIZE;
              // Splits the index into a segment and a cell. For example, with a segment size of
              // 32, index 70 is segment 2, cell 6.
              long segmentId = index / segmentSize;
              int cell = (int) (index % segmentSize);
              if (segment.id != segmentId) {
                CellSegment found = channel.findSegment(segmentId, segment);
                // When no segment is found for this id, the loop runs again with a newly claimed
                // index.
                if (found == null) {
                  continue;
                }
                segment = found;
              }
              Object cellResult = channel.updateCellReceive(segment, cell, index, waiter);
              // A suspended cell means nothing arrived. The waiter is cancelled if it supports
              // that, buffer expansion for this index is awaited, the slot is cleaned, and result
              // stays the failure marker.
              if (cellResult == ChannelSymbols.CELL_SUSPENDED) {
                CancellableWaiter cancellable;
                if ((Object) waiter instanceof CancellableWaiter) {
                  cancellable = (CancellableWaiter) (Object) waiter;
                } else {
                  cancellable = null;
                }
                if (cancellable != null) {
                  cancellable.onCancel(segment, cell);
                }
                channel.waitExpandBuffer(index);
                segment.onSlotCleaned();
                break;
              }
              // Any result other than the failure and suspension markers is the received element.
              if (cellResult != ChannelSymbols.CELL_FAILED) {
                if (cellResult == ChannelSymbols.CELL_SUSPENDED_NO_WAITER) {
                  throw new IllegalStateException("unexpected");
                }
                segment.cleanPrev();
                result = cellResult;
                break;
              }
              // A failed cell below the buffer end lets earlier segments be cleaned before the
              // next attempt.
              if (index < channel.bufferEnd()) {
                segment.cleanPrev();
              }
            }
          }
          // A ReceiveResult means no element was taken; any other non-null result is treated as a
          // PendingUpdate.
          boolean failed = result instanceof ReceiveResult;
          received = null;
          if (failed) {
            result = null;
          }
          if (result != null) {
            CompletableResult ack = ((PendingUpdate) result).ack;
            // A null cause is replaced by a CancellationException, so each ack still completes
            // with a failure.
            Throwable error = cause == null
                ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                : cause;
            ack.completeWith(new FailureWrapper(error, false));
            received = unit;
          }
        } while (received != null);
        return unit;
      }
      case 6: {
        WebView view = (WebView) arg;
        // True only when the view is neither in the tracked-view map nor registered under its
        // identity hash code.
        return ((ManualDescriptorEntry) this.captureA).trackedViews.get(view) == null
            && !((WebViewRegistry) this.captureB).contains(System.identityHashCode(view));
      }
      case 7: {
        OcclusionStore store = (OcclusionStore) this.captureA;
        OccludeComposable composable = (OccludeComposable) arg;
        View view = (View) composable.getView().get();
        boolean removed;
        // The weak view reference has been cleared, so the entry is removed from the map by
        // identifier and reported as removed.
        if (view == null) {
          ((HashMap) store.composables).remove(composable.getIdentifier());
          removed = true;
        } else if (!view.isAttachedToWindow()) {
          removed = OcclusionStore.removeComposable(store, composable);
        } else {
          Collection roots = (Collection) this.captureB;
          notOnScreen: {
            onScreen: {
              try {
                // Empty roots, no root with the same root view, or any exception while scanning
                // (including a null roots collection) all end with removed false. A matching root
                // continues to the try below.
                if (roots != null && roots.isEmpty()) {
                  break notOnScreen;
                }
                Iterator iterator = roots.iterator();
                while (iterator.hasNext()) {
                  if (((ViewRootData) iterator.next()).view.getRootView() == view.getRootView()) {
                    break onScreen;
                  }
                }
                break notOnScreen;
              } catch (Exception ex) {
                break notOnScreen;
              }
            }
            try {
              composable.getLayoutCoordinates();
              throw null;
            } catch (Exception ex) {
              removed = OcclusionStore.removeComposable(store, composable);
              return removed;
            }
          }
          removed = false;
        }
        return removed;
      }
      case 8: {
        FlagValue enabled = FlagValue.ENABLED;
        FlagValue disabled = FlagValue.DISABLED;
        String raw = (String) arg;
        String trimmed;
        if (raw != null) {
          trimmed = kotlin.text.StringsKt.trim((CharSequence) raw).toString();
        } else {
          trimmed = null;
        }
        FlagValue parsed;
        // Null, blank, "null" and "0" mean disabled, "1" means enabled, and any other trimmed text
        // is kept as a text value. For example, " 0 " is disabled and " red " becomes text "red".
        if (trimmed != null && trimmed.length() != 0 && !trimmed.equals("null") && !trimmed.equals("0")) {
          if (trimmed.equals("1")) {
            parsed = enabled;
          } else {
            parsed = new TextFlagValue(trimmed);
          }
        } else {
          parsed = disabled;
        }
        // Text goes to the captureA handler and disabled triggers the captureB fallback; enabled
        // calls neither.
        if (parsed instanceof TextFlagValue) {
          ((TextHandler) this.captureA).invoke(((TextFlagValue) parsed).text);
        } else if (!parsed.equals(enabled) && parsed.equals(disabled)) {
          ((FallbackHandler) this.captureB).invoke();
        }
        return Unit.INSTANCE;
      }
      case 9: {
        Object result = arg;
        // Only the first invocation flips the flag and resumes the continuation; later results are
        // dropped.
        if (((AtomicBoolean) this.captureA).compareAndSet(false, true)) {
          ((ResumableContinuation) this.captureB).resumeWith(result);
        }
        return Unit.INSTANCE;
      }
      default: {
        SessionController controller = (SessionController) this.captureA;
        // Starts a ScreenTask for the captured tracker and controller on the controller's async
        // scope.
        AnalyticsUtils.launchCoroutine(controller.getAsyncScope(), null, new ScreenTask((ScreenTracker) this.captureB, controller, null, 0), 3);
        return Unit.INSTANCE;
      }
    }
    return Unit.INSTANCE;
  }
}
