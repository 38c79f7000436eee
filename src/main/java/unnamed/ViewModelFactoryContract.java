package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Makes the view model of the given class, with the extras of its creation. */
public interface ViewModelFactoryContract {
    gf1 create(Class modelClass, CreationExtras extras);
}
