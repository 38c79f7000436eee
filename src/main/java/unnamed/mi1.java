package unnamed;

/**
 * The second type BridgeHelper is declared with in the AndroidX WebKit glue; no member of it is
 * called in the project.
 */
public interface mi1 {
}
