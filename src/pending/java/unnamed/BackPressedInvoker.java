package unnamed;

public final class BackPressedInvoker implements ValueFactory {
    public final int kind;

    public final ComponentHost host;

    public BackPressedInvoker(ComponentHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Every invoke registers a new callback with the host's dispatcher and returns it.
                final EmptyBuilderCapture dispatcher = new EmptyBuilderCapture();
                this.host.getOnBackPressedDispatcher().getImpl().callbacks.add(dispatcher);
                return dispatcher;
            default:
                return new BackNavigationDispatcher(new DispatchRunnable(host, 3));
        }
    }
}
