package unnamed;

/**
 * Short leftover name: instances are the host that an orientation helper (ViewUtils2) measures.
 */
public class ia0 {
}
