package unnamed;

/** A BundleStub that dispatches to its own BundleCallback methods, under the given descriptor. */
public abstract class BundleCallbackImpl extends BundleStub implements BundleCallback {
    public BundleCallbackImpl(String descriptor) {
        attachInterface(this, descriptor);
    }
}
