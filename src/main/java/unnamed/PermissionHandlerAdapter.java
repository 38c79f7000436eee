/*
 * Adapts a permission completion handler to an activity completion callback. On handle, each
 * branch gives the wrapped handler a new empty list, so the kind does not change what the handler
 * receives.
 */
package unnamed;

import java.util.ArrayList;

import me.carda.awesome_notifications.core.completion_handlers.ActivityCompletionHandler;
import me.carda.awesome_notifications.core.completion_handlers.PermissionCompletionHandler;

public final class PermissionHandlerAdapter implements ActivityCompletionHandler {
    public final int kind;
    public final PermissionCompletionHandler wrapped;

    public PermissionHandlerAdapter(PermissionCompletionHandler handler, int kind) {
        this.kind = kind;
        this.wrapped = handler;
    }

    @Override
    public final void handle() {
        switch (kind) {
            case 0: {
                // Each call builds a fresh list, so the handler never shares a list between calls.
                var list = new ArrayList<String>();

                this.wrapped.handle(list);
                break;
            }
            case 1: {
                var list = new ArrayList<String>();

                this.wrapped.handle(list);
                break;
            }
            case 2: {
                var list = new ArrayList<String>();

                this.wrapped.handle(list);
                break;
            }
            // Kinds other than 0, 1 and 2 take this branch, which behaves the same as the others.
            default: {
                var list = new ArrayList<String>();

                this.wrapped.handle(list);
                break;
            }
        }
    }
}
