package unnamed;

/** Short leftover name: the base class of DefaultCallback, which adds nothing to it. */
public class e0 {
}
