package unnamed;

/** Something whose saved state is restored once its owner is created. */
public interface Restorer {
    void performRestore();
}
