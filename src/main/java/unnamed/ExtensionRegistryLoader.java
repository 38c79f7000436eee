/*
 * Looks up the shaded protobuf ExtensionRegistry class once, when this class loads.
 * extensionRegistryClass stays null if that class is not on the classpath.
 */
package unnamed;

public abstract class ExtensionRegistryLoader {
  public static final Class<?> extensionRegistryClass;

  static {
    Class<?> found = null;
    try {
      found =
          Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
    }
    extensionRegistryClass =
        found;
  }
}
