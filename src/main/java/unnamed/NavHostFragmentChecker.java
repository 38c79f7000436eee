/*
 * Tells whether a fragment is a navigation host, looking the host class up once by reflection when
 * the class loads.
 */
package unnamed;

public abstract class NavHostFragmentChecker {

    public static final Class NAV_HOST_FRAGMENT_CLASS;

    static {
        Class<?> cls;
        try {
            cls = Class.forName("androidx.navigation.fragment.NavHostFragment");
        } catch (ClassNotFoundException e) {
            // Left null when that class cannot be loaded, which sends the check to the name
            // fallback.
            cls = null;
        }
        NAV_HOST_FRAGMENT_CLASS = cls;
    }

    public static boolean isNavHostFragment(Fragment fragment) {
        Preconditions.checkNotNullParameter(fragment, "fragment");
        Class<?> cls = NAV_HOST_FRAGMENT_CLASS;
        if (cls != null) {
            return cls.isInstance(fragment);
        }
        // The fallback compares only the simple name, so any class named NavHostFragment matches
        // whatever its package.
        return fragment.getClass().getSimpleName().equals("NavHostFragment");
    }
}
