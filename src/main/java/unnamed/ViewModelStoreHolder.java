package unnamed;

/**
 * Owner of a {@link ViewModelStore}.
 */
public interface ViewModelStoreHolder {

    /**
     * Returns the {@link ViewModelStore} held by this owner.
     */
    ViewModelStore getViewModelStore();
}
