package unnamed;

/** A value of a message enum type, known by its wire number; map hashing does not take these. */
public interface LazyBytes {
    int getNumber();
}
