/*
 * Builds an object on each invoke, chosen by kind: kind 0 creates a capture, registers it with the
 * host's dispatcher and returns it; any other kind returns a fresh dispatcher over the host.
 */
package unnamed;

public final class BackPressedInvoker implements Supplier {
    public final int kind;

    public final OnBackPressedOwner host;

    public BackPressedInvoker(OnBackPressedOwner host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                final EmptyBuilderCapture dispatcher = new EmptyBuilderCapture();
                // The capture is added to the callback list before it is returned, so the caller
                // always gets a registered instance.
                this.host.getOnBackPressedDispatcher().getImpl().callbacks.add(dispatcher);
                return dispatcher;
            default:
                return new OnBackPressedDispatcher(new DispatchRunnable(host, 3));
        }
    }
}
