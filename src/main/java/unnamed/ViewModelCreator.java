package unnamed;

/** Makes the view model of the given class. */
public interface ViewModelCreator {
    gf1 create(Class modelClass);
}
