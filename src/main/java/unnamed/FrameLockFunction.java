/*
 * Two-argument function whose behavior is picked by kind. Kind 0 looks up a frame record by id on
 * a FrameLockManager receiver, expires it if it stays open too long, may mark its pixels replaced,
 * and returns an encoded request id and ended flag. Any other kind decides whether a window key is
 * active and not excluded, and stores that on a VisibilityChecker receiver.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class FrameLockFunction extends BaseLambda implements SuspendFunction2 {
  public final int kind;

  public FrameLockFunction(
      int i, Object obj, Class owner, String name, String signature, int i2, int i3) {
    super(i, obj, owner, name, signature, i2);
    this.kind = i3;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.kind) {
      case 0:
        int intValue = ((Number) obj).intValue();
        long longValue = ((Number) obj2).longValue();
        FrameLockManager frameLockManager = (FrameLockManager) this.receiver;
        ConcurrentHashMap<Integer, PixelHandover> concurrentHashMap = frameLockManager.frameRecords;
        PixelHandover record = concurrentHashMap.get(intValue);
        // Stays 0 when no record exists for the id.
        long j = 0L;
        if (record != null) {
          // A record still open 3000 ms after start is expired. For example, a record started at
          // 1000 and seen at 4000 is expired with deadline 4000.
          long timeoutDeadline = record.startedAtMs + 3000;
          if (record.endedAtMs == 0
              && longValue >= timeoutDeadline) {
            frameLockManager.expireRecord(intValue, record, timeoutDeadline);
            // The record is re-read because expireRecord may replace or remove the entry, and a
            // removed entry returns 0.
            record = (PixelHandover) concurrentHashMap.get(intValue);
            if (record == null) {
              return j;
            }
          }
          if (record.endedAtMs == 0) {
            if (record.readyAtMs > 0
                && longValue > record.readyAtMs) {
              if (record.paintReported
                  || !Preconditions.areEqual(frameLockManager.requestedFrames.get(intValue), Boolean.TRUE)) {
                PageLayoutCache snapshot = null;
                Supplier pipeline = frameLockManager.frameSource;
                if (pipeline != null) {
                  snapshot = (PageLayoutCache) pipeline.invoke();
                }
                // The record is accepted only if no layout snapshot is available or the snapshot's
                // version for this id still equals the record's document epoch.
                if (snapshot == null || snapshot.getEntryVersion(intValue) == record.documentEpoch) {
                  PixelHandover accepted =
                      PixelHandover.copy(record, longValue, false, 0L, 123);
                  // The conditional replace succeeds only if no other thread changed the entry
                  // meanwhile. Otherwise the old record is kept for the result.
                  if (concurrentHashMap.replace(intValue, record, accepted)) {
                    if ((Boolean) frameLockManager.debugEnabled.invoke()) {
                      StringBuilder reason = StringFormatter.startMessage(intValue, "PIXELS-REPLACED wv=", " request=");
                      reason.append(accepted.requestId);
                      reason.append(" afterMs=");
                      reason.append(longValue - accepted.startedAtMs);
                      String message = reason.toString();
                      Preconditions.requireNotNull(message, "reason");
                      Log.d("UXCam-FrameLock", "SKIP ".concat(message));
                    }
                    record = accepted;
                  }
                }
              }
            }
          }
          // Request id shifted left by one, lowest bit set when the record has ended.
          j = (record.endedAtMs > 0
                  ? 1
                  : 0)
              + (record.requestId * 2L);
        }
        // For example, request 5 gives 11 when ended and 10 when still open.
        return j;
      default:
        boolean z = false;
        WindowStateTable p0 = (WindowStateTable) obj;
        int windowKey = ((Number) obj2).intValue();
        Preconditions.requireNotNull(p0, "p0");
        VisibilityChecker checker = (VisibilityChecker) this.receiver;
        checker.getClass();
        if (!p0.isExcluded(windowKey) && p0.getState(windowKey).isActive()) {
          z = true;
        }
        // The outcome is stored on the checker as well as returned.
        checker.enabled = z;
        return Boolean.valueOf(z);
    }
  }
}
