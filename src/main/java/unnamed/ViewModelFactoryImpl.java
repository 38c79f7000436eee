/*
 * Ignores the requested class and extras and always returns a new InsertionOrderedMap as the
 * ViewModel.
 */
package unnamed;

public final class ViewModelFactoryImpl implements ViewModelFactoryContract {
    @Override // unnamed.ViewModelFactoryContract
    public final ViewModel create(Class cls, androidx.lifecycle.viewmodel.CreationExtras creationExtras) {
        return new InsertionOrderedMap();
    }
}
