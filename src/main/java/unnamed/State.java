package unnamed;

/**
 * A state that stateless singletons such as Active stand for.
 */
public interface State {
}
