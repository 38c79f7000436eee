/*
 * Creates view models by kind. Kind 0 always returns a new FragmentStateModel(true) and kind 1 a
 * new ObjectStore, both ignoring the requested class. Any other kind builds the requested class
 * through its declared no-argument constructor.
 */
package unnamed;

public class TypedFactory implements ViewModelCreator {
    public static TypedFactory instance;
    public final int kind;

    public TypedFactory(int i) {
        this.kind = i;
    }

    @Override
    public ViewModel create(Class modelClass) {
        try {
            switch (this.kind) {
                case 0:
                    return new FragmentStateModel(true);
                case 1:
                    return new ObjectStore();
                default:
                    try {
                        // A missing constructor, an abstract class or an inaccessible constructor
                        // becomes a RuntimeException naming the class. Other failures, such as an
                        // exception thrown by the constructor, reach the outer catch.
                        Object newInstance = modelClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        Preconditions.checkNotNullExpressionValue(newInstance, "{\n                modelC\u2026wInstance()\n            }");
                        return (ViewModel) newInstance;
                    } catch (InstantiationException e) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                    } catch (NoSuchMethodException e2) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e2);
                    } catch (IllegalAccessException e3) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e3);
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so a checked exception escapes create unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
