package unnamed;

/** Makes the view model of the given class. */
public interface ViewModelCreator {
    ViewModel create(Class modelClass);
}
