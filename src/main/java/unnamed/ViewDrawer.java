package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

/**
 * Coroutine body run on the main thread for a software draw. Kind 2 collects the root views of the
 * windows that the capture options draw (CaptureOptions.windowRoots), in order, and returns them.
 */
public final class ViewDrawer extends SuspendLambda implements Function2 {
    public final int kind;
    public final Object subject;

    public ViewDrawer(Object subject, Continuation4 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.subject = subject;
    }

    @Override
    public final Continuation4 create(Object obj, Continuation4 completion) {
        return new ViewDrawer(this.subject, completion, this.kind);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewDrawer) create((CoroutineContextProvider) obj, (Continuation4) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SdkHelpers.throwOnFailure(obj);
        CaptureOptions options = (CaptureOptions) this.subject;
        List<RequestItem> roots = options.windowRoots;
        ArrayList<Object> views = new ArrayList<>(roots.size());
        for (RequestItem item : roots) {
            views.add(item.viewRoot.view);
        }
        return views;
    }
}
