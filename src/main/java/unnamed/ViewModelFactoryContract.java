package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Makes the view model of the given class, with the extras of its creation. */
public interface ViewModelFactoryContract {
    ViewModel create(Class modelClass, CreationExtras extras);
}
