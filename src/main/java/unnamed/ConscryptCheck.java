package unnamed;

import org.conscrypt.Conscrypt;

/** Whether Conscrypt is on the class path, usable, and at least version 2.1.0. */
public final class ConscryptCheck {
    public static final boolean available;

    static {
        boolean usable;
        try {
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptCheck.class.getClassLoader());
            if (Conscrypt.isAvailable()) {
                Conscrypt.Version version = Conscrypt.version();
                usable = version.major() != 2 ? version.major() > 2 : version.minor() != 1 ? version.minor() > 1 : version.patch() >= 0;
            } else {
                usable = false;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            usable = false;
        }
        available = usable;
    }

    private ConscryptCheck() {
    }
}
