/*
 * Two Function2 implementations picked by kind. Kind 0, owned by a TouchPoint, uses a host view
 * group's touch delegate to find which child the screen point hits, appends that child to a path
 * and returns whether it found one. Any other kind, owned by a SessionTracker, queues a deferred
 * session start request and merges it with a request already waiting.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class TouchTargetLookup extends LambdaBase implements Function2 {
    public final Object owner;
    public final int kind;

    public TouchTargetLookup(Object owner, int kind) {
        super(2);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                View child;
                ViewGroup host = (ViewGroup) obj;
                Collection path = (List) obj2;
                Preconditions.checkParameterNotNull(host, "host");
                Preconditions.checkParameterNotNull(path, "path");
                TouchPoint point = (TouchPoint) this.owner;
                // Touch delegate info exists only from API 29 on, so older devices never resolve a
                // target.
                if (Build.VERSION.SDK_INT < 29) {
                    return false;
                }
                int px = point.x;
                int py = point.y;
                DelegateTargetDescriptor descriptor = null;
                if (Build.VERSION.SDK_INT >= 29) {
                    TouchDelegate delegate = host.getTouchDelegate();
                    AccessibilityNodeInfo.TouchDelegateInfo delegateInfo;
                    if (delegate != null && (delegateInfo = delegate.getTouchDelegateInfo()) != null) {
                        int[] viewOrigin = new int[2];
                        host.getLocationOnScreen(viewOrigin);
                        // Delegate regions are tested in host-relative coordinates: a screen point
                        // at (500, 800) with the host at (100, 300) becomes (400, 500).
                        int localX = px - viewOrigin[0];
                        int localY = py - viewOrigin[1];
                        int regionCount = delegateInfo.getRegionCount();
                        for (int index = 0; index < regionCount; index++) {
                            Region region = delegateInfo.getRegionAt(index);
                            if (region != null && region.contains(localX, localY)) {
                                AccessibilityNodeInfo targetNode = delegateInfo.getTargetForRegion(region);
                                if (targetNode != null) {
                                    Rect bounds = new Rect();
                                    targetNode.getBoundsInScreen(bounds);
                                    // A target with empty screen bounds gives no descriptor, so
                                    // the lookup fails.
                                    if (!bounds.isEmpty()) {
                                        CharSequence className = targetNode.getClassName();
                                        descriptor = new DelegateTargetDescriptor(bounds, className != null ? className.toString() : null);
                                    }
                                }
                                // Only the first region containing the point decides the target
                                break;
                            }
                        }
                    }
                }
                if (descriptor == null) {
                    return false;
                }
                List<View> matches = new ArrayList();
                // Collects views under host for the target's screen bounds, then keeps those whose
                // accessibility class name equals the target node's class name, where null matches
                // null.
                SdkHelpers.collectViewsFillingRect(host, descriptor.bounds, (ArrayList<View>) matches);
                List<View> filtered = new ArrayList();
                for (View candidate : matches) {
                    CharSequence accessibilityClassName = candidate.getAccessibilityClassName();
                    if (Preconditions.areEqual(accessibilityClassName != null ? accessibilityClassName.toString() : null, descriptor.className)) {
                        filtered.add(candidate);
                    }
                }
                // Exactly one class match wins and several class matches choose nothing; with no
                // class match, the collected view is used only when exactly one was collected. For
                // example, two collected views with no class match give no child.
                if (filtered.size() == 1) {
                    child = (View) filtered.get(0);
                } else if (!filtered.isEmpty() || matches.size() != 1) {
                    child = null;
                } else {
                    child = (View) matches.get(0);
                }
                if (child == null) {
                    return false;
                }
                // A view that isn't a direct child of host gets index -1 here and is recorded as
                // 1; otherwise the index is stored 1-based, so index 2 becomes 3.
                int childIndex = host.indexOfChild(child);
                path.add(SdkHelpers.wrapView(child, childIndex >= 0 ? childIndex + 1 : 1));
                // Only a found child is appended, and every false return leaves path untouched.
                return true;
            }
            default: {
                SessionStartReason trigger = (SessionStartReason) obj;
                // The unboxing requires obj2 to be a non-null Boolean.
                boolean enableCameraCapture = (Boolean) obj2;
                Preconditions.checkParameterNotNull(trigger, "trigger");
                Repository gestureMonitor = ((SessionTracker) this.owner).getGestureMonitor();
                SessionStartRequest request = new SessionStartRequest(trigger, enableCameraCapture);
                // Every read and write of pendingSession here happens under this lock, so two
                // callers can't both create a pending request.
                ReentrantLock lock = gestureMonitor.lock;
                lock.lock();
                try {
                    PendingSessionRequest pending = gestureMonitor.pendingSession;
                    if (pending != null) {
                        // A waiting request is updated in place, so the queued object carries the
                        // newest request without a second enqueue. For example, with ManualStart
                        // waiting, a non-manual trigger is dropped, while a ManualStartRequest
                        // replaces it.
                        SessionStartRequest existing = pending.request;
                        // A queued priority trigger is only replaced by another priority trigger
                        pending.request = (existing.trigger instanceof ManualStart || (existing.trigger instanceof ManualStartRequest)) && !(trigger instanceof ManualStart) && !(trigger instanceof ManualStartRequest) ? existing : request;
                    } else {
                        PendingSessionRequest pending2 = new PendingSessionRequest();
                        pending2.request = request;
                        gestureMonitor.pendingSession = pending2;
                        // When the queue rejects the request, pendingSession is cleared so the
                        // next call tries to enqueue again, and the failure is logged only when
                        // both verbose and debug logging are on.
                        if (gestureMonitor.requests.offer(pending2) instanceof Failure2) {
                            gestureMonitor.pendingSession = null;
                            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                            if (Verbose.verboseEnabled) {
                                if (Verbose.debugEnabled) {
                                    try {
                                        Verbose.Companion.logInternal("Failed to enqueue deferred session start: " + trigger, Verbose.LogLevel.ERROR, logTag);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
