/*
 * Single callable type whose kind field selects one of eight bound-method bodies, each run against
 * the receiver given at construction. Case 0 invalidates overlay drawables for a set of views, and
 * case 1 forwards an error. Cases 2 and 3 query a frame store at the current clock time. Case 4
 * hands a bitmap to a sink, case 5 queues a runnable, case 6 decodes a size-limited PNG data URI,
 * and the default case parses and publishes WebView DOM work.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ReferenceDispatcher extends BaseLambda implements Callback2 {

    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Iterable iterable = (Set) obj;
                Preconditions.checkNotNullParameter(iterable, "p0");
                FrameLockManager manager = (FrameLockManager) this.receiver;
                ReentrantLock lock = manager.lock;
                // The lock guards managersByView. Only the map lookups run while it is held, and
                // they collect drawables into a local list.
                lock.lock();
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList();
                    for (Object next : iterable) {
                        WeakHashMap managers = manager.managersByView;
                        View view = null;
                        // Elements that are not Views, and views with no registered drawable, are
                        // skipped.
                        if (next instanceof View) {
                            view = (View) next;
                        }
                        OverlayDrawable drawable = view == null ? null : (OverlayDrawable) managers.get(view);
                        if (drawable != null) {
                            arrayList.add(drawable);
                        }
                    }
                } finally {
                    lock.unlock();
                }
                // Invalidate outside the lock
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    OverlayDrawable drawable = (OverlayDrawable) arrayList.get(i);
                    try {
                        // Each failure is swallowed so that one bad drawable does not stop the
                        // rest from being invalidated.
                        drawable.invalidateHost();
                    } catch (Throwable ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable th = (Throwable) obj;
                ((ErrorHandler) this.receiver).handle(th);
                return Unit.INSTANCE;
            }
            case 2: {
                int intValue = ((Number) obj).intValue();
                FrameLockController controller = (FrameLockController) this.receiver;
                TimeProvider clock = controller.clock;
                StoreProvider storeProvider = controller.storeProvider;
                FrameEntry entry = null;
                try {
                    // The store and the time are both fetched through providers at call time, and
                    // the lookup uses the current clock value.
                    FrameEntry found = ((FrameStore) storeProvider.invoke()).find(intValue, ((Number) clock.invoke()).longValue());
                    // Entries older than minSequence count as missing; for example, minSequence 5
                    // with found.sequence 3 gives null.
                    if (found == null || found.sequence < controller.minSequence) {
                        found = null;
                    }
                    // Only a current, active entry has its last-access time recorded, keyed by the
                    // requested id; the clock is read a second time for this.
                    if (found != null && found.isActive()) {
                        FrameStore store = (FrameStore) storeProvider.invoke();
                        long now = ((Number) clock.invoke()).longValue();
                        Integer key = intValue;
                        Long value = now;
                        store.lastAccess.put(key, value);
                    }
                    // entry is set only after the access-time update, so a failure in any earlier
                    // step returns null even when an entry was found.
                    entry = found;
                } catch (Throwable ignored) {
                }
                return entry;
            }
            case 3: {
                int intValue = ((Number) obj).intValue();
                FrameLockController controller = (FrameLockController) this.receiver;
                controller.getClass();
                int count = 0;
                try {
                    // Counts at the current clock time; any failure leaves the result at 0.
                    count = ((FrameStore) controller.storeProvider.invoke()).count(intValue, ((Number) controller.clock.invoke()).longValue());
                } catch (Throwable ignored) {
                }
                return count;
            }
            case 4: {
                Bitmap bitmap = (Bitmap) obj;
                Preconditions.checkNotNullParameter(bitmap, "p0");
                BitmapReceiver bitmapReceiver = (BitmapReceiver) this.receiver;
                bitmapReceiver.getClass();
                bitmapReceiver.sink.accept(bitmap);
                return Unit.INSTANCE;
            }
            case 5: {
                Runnable runnable = (Runnable) obj;
                Preconditions.checkNotNullParameter(runnable, "p0");
                AlarmEffectWorker taskDispatcher = (AlarmEffectWorker) this.receiver;
                taskDispatcher.getClass();
                // The runnable is wrapped together with its dispatcher before it goes to the
                // executor, so it runs later rather than on the calling thread.
                taskDispatcher.executor.execute(new DispatchRunnable(taskDispatcher, runnable));
                return Unit.INSTANCE;
            }
            case 6: {
                String str = (String) obj;
                Preconditions.checkNotNullParameter(str, "p0");
                ((SceneDecoder) this.receiver).getClass();
                Bitmap bitmap = null;
                try {
                    // Only strings with the PNG data-URI prefix and at most 60000 characters are
                    // decoded; anything else returns null.
                    if (str.startsWith("data:image/png;base64,") && str.length() <= 60000) {
                        int comma = str.indexOf(',');
                        // The prefix itself contains a comma at index 21, so the comma is always
                        // found and the Base64 payload starts at index 22.
                        if (comma != -1) {
                            str = str.substring(comma + 1, str.length());
                            Preconditions.checkNotNullExpressionValue(str, "substring(...)");
                        }
                        // Flag 0 is Base64.DEFAULT. Malformed input throws
                        // IllegalArgumentException, which the catch below turns into null.
                        byte[] bytes = Base64.decode(str, 0);
                        // Read only the bounds first to reject oversized images
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        int outWidth = options.outWidth;
                        // Both bounds must be 1 to 512 before the full decode. For example,
                        // 512x512 passes, while 513x10 or a failed bounds read with a non-positive
                        // width returns null.
                        if (1 <= outWidth && outWidth < 513) {
                            int outHeight = options.outHeight;
                            if (1 <= outHeight && outHeight < 513) {
                                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                if (decoded != null) {
                                    // The decoded bitmap is checked again; one out of range is
                                    // recycled before null is returned.
                                    int width = decoded.getWidth();
                                    if (1 <= width && width < 513) {
                                        int height = decoded.getHeight();
                                        if (1 <= height && height < 513) {
                                            return decoded;
                                        }
                                    }
                                    decoded.recycle();
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return bitmap;
            }
            case 7:
            default: {
                // The default branch also serves kind 7, and any unknown kind runs this parse
                // path.
                ParseWork request = (ParseWork) obj;
                Preconditions.checkNotNullParameter(request, "p0");
                WebViewDomRecorder.parseAndPublish((WebViewDomRecorder) this.receiver, request);
                return Unit.INSTANCE;
            }
        }
    }

    public ReferenceDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }
}
